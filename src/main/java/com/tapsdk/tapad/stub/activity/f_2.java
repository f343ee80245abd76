package com.tapsdk.tapad.stub.activity;

import com.tapsdk.tapad.AdPageEvent;
import com.tapsdk.tapad.AdPageEventListener;
import com.tapsdk.tapad.DialogDismissCallback;
import com.tapsdk.tapad.PopupDismissCallback;

/**
 * One instance serves three callback interfaces. Only onDismissed depends on mode;
 * onAdPageEvent always forwards the event.
 */
public final class f_2 implements AdPageEventListener, PopupDismissCallback, DialogDismissCallback {
    public final int a;
    public final Stub_Playable_Portrait_Activity b;

    @Override
    public final void onDismissed() {
        int mode = this.a;
        Stub_Playable_Portrait_Activity activity = this.b;
        switch (mode) {
            case 1:
                Stub_Playable_Portrait_Activity.e(activity);
                return;
            // Mode 0 and every value other than 1 end in c().
            default:
                activity.c();
                return;
        }
    }

    @Override
    public final void onAdPageEvent(AdPageEvent event) {
        this.b.onAdPageEvent(event);
    }

    public f_2(Stub_Playable_Portrait_Activity activity, int mode) {
        this.a = mode;
        this.b = activity;
    }
}
