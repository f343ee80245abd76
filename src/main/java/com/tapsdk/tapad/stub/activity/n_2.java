package com.tapsdk.tapad.stub.activity;

import android.content.DialogInterface;

/**
 * The host is stored as StandardRewardPageActivity and cast per mode. Mode 0 must be given a landscape activity, and
 * other modes a portrait one, or onShow throws ClassCastException.
 */
public final class n_2 implements DialogInterface.OnShowListener {
    public final int a;
    public final StandardRewardPageActivity b;

    public n_2(StandardRewardPageActivity host, int mode) {
        this.a = mode;
        this.b = host;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialog) {
        int mode = this.a;
        StandardRewardPageActivity host = this.b;
        switch (mode) {
            case 0:
                Stub_Standard_Landscape_Activity.s((Stub_Standard_Landscape_Activity) host, dialog);
                return;
            default:
                Stub_Standard_Portrait_Activity.p((Stub_Standard_Portrait_Activity) host, dialog);
                return;
        }
    }
}
