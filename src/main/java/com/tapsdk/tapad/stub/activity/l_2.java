package com.tapsdk.tapad.stub.activity;

import com.tapsdk.tapad.cf;
import com.tapsdk.tapad.ng;
import com.tapsdk.tapad.ol;
import com.tapsdk.tapad.pg;
import com.tapsdk.tapad.vd;

/**
 * One instance implements four callback interfaces. Only a_5 depends on mode; a(ng) and a() ignore
 * it.
 */
public final class l_2 implements cf.c_2, ol.b_2, vd.c_2, pg {
    public final int a;
    public final Stub_Standard_Landscape_Activity b;

    @Override
    public final void a_5() {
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
    public final void a(ng event) {
        this.b.a(event);
    }

    /**
     * Returns k() as it is at call time, so nothing is cached here.
     */
    @Override // com.tapsdk.tapad.cf.c_2
    public final boolean a() {
        return this.b.k();
    }

    public l_2(Stub_Standard_Landscape_Activity activity, int mode) {
        this.a = mode;
        this.b = activity;
    }
}
