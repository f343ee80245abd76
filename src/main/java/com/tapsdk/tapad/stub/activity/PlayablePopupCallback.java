/*
 * Adapts Stub_Playable_Portrait_Activity to the SDK's popup, dialog and ad-page callbacks. One
 * object can then be handed wherever a dismiss or a page event must reach the activity.
 */
package com.tapsdk.tapad.stub.activity;

import com.tapsdk.tapad.AdPageEvent;
import com.tapsdk.tapad.AdPageEventListener;
import com.tapsdk.tapad.DialogDismissCallback;
import com.tapsdk.tapad.PopupDismissCallback;

/**
 * One instance serves three callback interfaces. Only onDismissed depends on mode;
 * onAdPageEvent always forwards the event.
 */
public final class PlayablePopupCallback
        implements AdPageEventListener, PopupDismissCallback, DialogDismissCallback {
    public final int mode;
    public final Stub_Playable_Portrait_Activity activity;

    @Override
    public final void onDismissed() {
        // mode is final, so an instance always takes the same branch on every dismiss; a caller
        // that needs the other reaction needs a second instance built with the other value.
        switch (mode) {
            case 1:
                Stub_Playable_Portrait_Activity.onRewardPopupDismissed(activity);
                return;
            // Mode 0 and every value other than 1 end in closeToEndCard().
            default:
                activity.closeToEndCard();
                return;
        }
    }

    @Override
    public final void onAdPageEvent(AdPageEvent event) {
        // The event goes to the activity unchanged; this object adds nothing to it.
        this.activity.onAdPageEvent(event);
    }

    public PlayablePopupCallback(Stub_Playable_Portrait_Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
