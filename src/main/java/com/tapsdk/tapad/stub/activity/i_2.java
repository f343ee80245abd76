package com.tapsdk.tapad.stub.activity;

import com.tapsdk.tapad.internal.ui.views.playable.PlayableLoadingPageView;

/**
 * The loading view is captured at construction, so a deferred run always targets that instance.
 * Mode 0 calls c, and any other mode calls a.
 */
public final class i_2 implements Runnable {
    public final int a;
    public final Stub_Playable_Portrait_Activity$b b_3;
    public final PlayableLoadingPageView c;

    public i_2(Stub_Playable_Portrait_Activity$b host, PlayableLoadingPageView view, int mode) {
        this.a = mode;
        this.b_3 = host;
        this.c = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int mode = this.a;
        PlayableLoadingPageView view = this.c;
        Stub_Playable_Portrait_Activity$b host = this.b_3;
        switch (mode) {
            case 0:
                Stub_Playable_Portrait_Activity$b.c(host, view);
                return;
            default:
                Stub_Playable_Portrait_Activity$b.a(host, view);
                return;
        }
    }
}
