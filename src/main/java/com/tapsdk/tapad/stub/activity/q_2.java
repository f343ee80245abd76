package com.tapsdk.tapad.stub.activity;

import com.tapsdk.tapad.cf;
import com.tapsdk.tapad.ng;
import com.tapsdk.tapad.ol;
import com.tapsdk.tapad.pg;
import com.tapsdk.tapad.vd;

/**
 * One instance implements four callback interfaces, and only a_5 reads mode. Mode 1 calls f();
 * every other value calls static r.
 */
public final class q_2 implements cf.c_2, ol.b_2, pg, vd.c_2 {
    public final int a;
    public final Stub_Standard_Portrait_Activity b;

    @Override
    public final void a_5() {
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
    public final void a(ng event) {
        this.b.a(event);
    }

    /**
     * Returns l() as it is at call time, with no caching.
     */
    @Override // com.tapsdk.tapad.cf.c_2
    public final boolean a() {
        return this.b.l();
    }

    public q_2(Stub_Standard_Portrait_Activity activity, int mode) {
        this.a = mode;
        this.b = activity;
    }
}
