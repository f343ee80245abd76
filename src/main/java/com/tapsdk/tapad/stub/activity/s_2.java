package com.tapsdk.tapad.stub.activity;

import android.view.View;

/**
 * Click listener for the portrait activity's inner k_2. Mode 0 calls its static a, and any other
 * mode calls b.
 */
public final class s_2 implements View.OnClickListener {
    public final int a;
    public final Stub_Standard_Portrait_Activity.k_2 b;

    public s_2(Stub_Standard_Portrait_Activity.k_2 host, int mode) {
        this.a = mode;
        this.b = host;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int mode = this.a;
        Stub_Standard_Portrait_Activity.k_2 host = this.b;
        switch (mode) {
            case 0:
                Stub_Standard_Portrait_Activity.k_2.a(host, view);
                return;
            default:
                Stub_Standard_Portrait_Activity.k_2.b(host, view);
                return;
        }
    }
}
