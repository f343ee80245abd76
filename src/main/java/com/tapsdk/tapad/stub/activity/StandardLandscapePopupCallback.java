/*
 * Lets Stub_Standard_Landscape_Activity act as the reward popup's listener in the SDK's terms.
 * Dismiss callbacks, ad-page events and the reward-status query all end in the activity, so this
 * object keeps no state of its own beyond the activity and a fixed mode.
 */
package com.tapsdk.tapad.stub.activity;

import com.tapsdk.tapad.AdPageEvent;
import com.tapsdk.tapad.AdPageEventListener;
import com.tapsdk.tapad.DialogDismissCallback;
import com.tapsdk.tapad.PopupDismissCallback;
import com.tapsdk.tapad.RewardStatus;

/**
 * One instance implements four callback interfaces. Only onDismissed depends on mode;
 * onAdPageEvent and isRewardReached ignore it.
 */
public final class StandardLandscapePopupCallback
        implements RewardStatus, DialogDismissCallback, PopupDismissCallback, AdPageEventListener {
    public final int mode;
    public final Stub_Standard_Landscape_Activity activity;

    @Override
    public final void onDismissed() {
        // mode cannot change after construction, so an activity that must react to dismissal in
        // both ways needs two instances, one built with 1 and one with any other value.
        switch (mode) {
            case 1:
                activity.close();
                return;
            // Mode 0 and every value other than 1 go to onRewardPopupDismissed.
            default:
                Stub_Standard_Landscape_Activity.onRewardPopupDismissed(activity);
                return;
        }
    }

    @Override
    public final void onAdPageEvent(AdPageEvent event) {
        // The event is passed to the activity unchanged.
        this.activity.onAdPageEvent(event);
    }

    /**
     * Returns the activity's isRewardReached() as it is at call time, so nothing is cached here.
     */
    @Override // com.tapsdk.tapad.RewardStatus
    public final boolean isRewardReached() {
        return this.activity.isRewardReached();
    }

    public StandardLandscapePopupCallback(Stub_Standard_Landscape_Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
