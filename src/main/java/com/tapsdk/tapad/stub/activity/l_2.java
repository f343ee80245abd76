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
public final class l_2 implements RewardStatus, DialogDismissCallback, PopupDismissCallback, AdPageEventListener {
    public final int a;
    public final Stub_Standard_Landscape_Activity b;

    @Override
    public final void onDismissed() {
        int mode = this.a;
        Stub_Standard_Landscape_Activity activity = this.b;
        switch (mode) {
            case 1:
                activity.g();
                return;
            // Mode 0 and every value other than 1 go to t.
            default:
                Stub_Standard_Landscape_Activity.t(activity);
                return;
        }
    }

    @Override
    public final void onAdPageEvent(AdPageEvent event) {
        this.b.onAdPageEvent(event);
    }

    /**
     * Returns k() as it is at call time, so nothing is cached here.
     */
    @Override // com.tapsdk.tapad.RewardStatus
    public final boolean isRewardReached() {
        return this.b.k();
    }

    public l_2(Stub_Standard_Landscape_Activity activity, int mode) {
        this.a = mode;
        this.b = activity;
    }
}
