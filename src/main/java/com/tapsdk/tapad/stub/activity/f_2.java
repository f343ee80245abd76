package com.tapsdk.tapad.stub.activity;

import com.tapsdk.tapad.ng;
import com.tapsdk.tapad.ol;
import com.tapsdk.tapad.pg;
import com.tapsdk.tapad.vd;

/**
 * One instance serves three callback interfaces. Only a_5 depends on mode; a(ng) always forwards
 * the event.
 */
public final class f_2 implements pg, vd.c_2, ol.b_2 {
    public final int a;
    public final Stub_Playable_Portrait_Activity b;

    @Override
    public final void a_5() {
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
    public final void a(ng event) {
        this.b.a(event);
    }

    public f_2(Stub_Playable_Portrait_Activity activity, int mode) {
        this.a = mode;
        this.b = activity;
    }
}
