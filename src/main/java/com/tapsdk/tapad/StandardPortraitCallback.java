/*
 * Passes an ImageIntentHandler's outcome on to a StandardRewardPageActivity: success starts the
 * activity's controller, and an error hands the message to onLoadError.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.stub.activity.StandardRewardPageActivity;

public final class StandardPortraitCallback
    implements ImageIntentHandler.Callback
{

    public StandardPortraitCallback(StandardRewardPageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onSuccess()
    {
        activity.controller.start();
    }

    @Override
    public final void onError(String message)
    {
        activity.onLoadError(message);
    }

    public final StandardRewardPageActivity activity;
}
