package com.tapsdk.tapad.stub.activity;

import com.tapsdk.tapad.internal.ui.views.playable.MRAIDWebView;

/**
 * Bridges one MRAIDWebView.PageCallback to one of two static handlers on the host. The mode is
 * fixed when the object is built.
 */
public final class e_2 implements MRAIDWebView.PageCallback {
    public final int a;
    public final Stub_Playable_Landscape_Activity$b b_3;

    public e_2(Stub_Playable_Landscape_Activity$b host, int mode) {
        this.a = mode;
        this.b_3 = host;
    }

    @Override // com.tapsdk.tapad.internal.ui.views.playable.MRAIDWebView.PageCallback
    public final void onPageEvent(boolean flag) {
        int mode = this.a;
        Stub_Playable_Landscape_Activity$b host = this.b_3;
        switch (mode) {
            case 0:
                Stub_Playable_Landscape_Activity$b.a(host, flag);
                return;
            // Every mode other than 0 goes to f.
            default:
                Stub_Playable_Landscape_Activity$b.f(host, flag);
                return;
        }
    }
}
