package com.tapsdk.tapad.stub.activity;

import com.tapsdk.tapad.AdPageEvent;
import com.tapsdk.tapad.AdPageEventListener;
import com.tapsdk.tapad.DialogDismissCallback;
import com.tapsdk.tapad.PopupDismissCallback;
import com.tapsdk.tapad.RewardStatus;

/**
 * One instance implements four callback interfaces, and only onDismissed reads mode. Mode 1 calls
 * f(); every other value calls static r.
 */
public final class q_2 implements RewardStatus, DialogDismissCallback, AdPageEventListener, PopupDismissCallback {
    public final int a;
    public final Stub_Standard_Portrait_Activity b;

    @Override
    public final void onDismissed() {
        int mode = this.a;
        Stub_Standard_Portrait_Activity activity = this.b;
        switch (mode) {
            case 1:
                activity.f();
                return;
            default:
                Stub_Standard_Portrait_Activity.r(activity);
                return;
        }
    }

    @Override
    public final void onAdPageEvent(AdPageEvent event) {
        this.b.onAdPageEvent(event);
    }

    /**
     * Returns l() as it is at call time, with no caching.
     */
    @Override // com.tapsdk.tapad.RewardStatus
    public final boolean isRewardReached() {
        return this.b.l();
    }

    public q_2(Stub_Standard_Portrait_Activity activity, int mode) {
        this.a = mode;
        this.b = activity;
    }
}
