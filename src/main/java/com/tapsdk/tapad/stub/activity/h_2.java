package com.tapsdk.tapad.stub.activity;

import android.view.View;

/**
 * One listener class serves two click targets. Mode 0 routes the clicked view to static c, and
 * every other mode routes it to d.
 */
public final class h_2 implements View.OnClickListener {
    public final int a;
    public final Stub_Playable_Portrait_Activity b;

    public h_2(Stub_Playable_Portrait_Activity activity, int mode) {
        this.a = mode;
        this.b = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int mode = this.a;
        Stub_Playable_Portrait_Activity activity = this.b;
        switch (mode) {
            case 0:
                Stub_Playable_Portrait_Activity.c(activity, view);
                return;
            default:
                Stub_Playable_Portrait_Activity.d(activity, view);
                return;
        }
    }
}
