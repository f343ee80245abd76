package com.tapsdk.tapad.stub.activity;

import android.view.View;

/**
 * Click listener for the standard portrait activity. Mode 0 calls static q, and any other mode
 * calls o, passing the clicked view.
 */
public final class p_2 implements View.OnClickListener {
    public final int a;
    public final Stub_Standard_Portrait_Activity b;

    public p_2(Stub_Standard_Portrait_Activity activity, int mode) {
        this.a = mode;
        this.b = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int mode = this.a;
        Stub_Standard_Portrait_Activity activity = this.b;
        switch (mode) {
            case 0:
                Stub_Standard_Portrait_Activity.q(activity, view);
                return;
            default:
                Stub_Standard_Portrait_Activity.o(activity, view);
                return;
        }
    }
}
