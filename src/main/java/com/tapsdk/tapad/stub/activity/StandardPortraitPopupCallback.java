/*
 * Lets Stub_Standard_Portrait_Activity act as the reward popup's listener in the SDK's terms.
 * Dismissal, ad-page events and the reward-status query all end in the activity, so this object
 * holds nothing but the activity and a fixed mode.
 */
package com.tapsdk.tapad.stub.activity;

import com.tapsdk.tapad.AdPageEvent;
import com.tapsdk.tapad.AdPageEventListener;
import com.tapsdk.tapad.DialogDismissCallback;
import com.tapsdk.tapad.PopupDismissCallback;
import com.tapsdk.tapad.RewardStatus;

/**
 * One instance implements four callback interfaces, and only onDismissed reads mode. Mode 1 calls
 * close(); every other value calls static onRewardPopupDismissed.
 */
public final class StandardPortraitPopupCallback
        implements RewardStatus, DialogDismissCallback, AdPageEventListener, PopupDismissCallback {
    public final int mode;
    public final Stub_Standard_Portrait_Activity activity;

    @Override
    public final void onDismissed() {
        // mode is final, so an activity that must react to dismissal in both ways needs two
        // instances, one built with 1 and one with another value.
        switch (mode) {
            case 1:
                activity.close();
                return;
            default:
                Stub_Standard_Portrait_Activity.onRewardPopupDismissed(activity);
                return;
        }
    }

    @Override
    public final void onAdPageEvent(AdPageEvent event) {
        // The event is passed to the activity unchanged.
        this.activity.onAdPageEvent(event);
    }

    /**
     * Returns the activity's isRewardReached() as it is at call time, with no caching.
     */
    @Override // com.tapsdk.tapad.RewardStatus
    public final boolean isRewardReached() {
        return this.activity.isRewardReached();
    }

    public StandardPortraitPopupCallback(Stub_Standard_Portrait_Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
