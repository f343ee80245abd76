package com.tapsdk.tapad.stub.activity;

import android.view.View;

/**
 * One listener class serves five click targets, chosen by mode 0 to 3. Any value outside that
 * range lands on u.
 */
public final class k_2 implements View.OnClickListener {
    public final int a;
    public final Stub_Standard_Landscape_Activity b;

    public k_2(Stub_Standard_Landscape_Activity activity, int mode) {
        this.a = mode;
        this.b = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int mode = this.a;
        Stub_Standard_Landscape_Activity activity = this.b;
        switch (mode) {
            case 0:
                Stub_Standard_Landscape_Activity.w(activity, view);
                return;
            case 1:
                Stub_Standard_Landscape_Activity.x(activity, view);
                return;
            case 2:
                Stub_Standard_Landscape_Activity.o(activity, view);
                return;
            case 3:
                Stub_Standard_Landscape_Activity.p(activity, view);
                return;
            // A new target needs its own case above this one, or its clicks reach u.
            default:
                Stub_Standard_Landscape_Activity.u(activity, view);
                return;
        }
    }
}
