package com.tapsdk.tapad.stub.activity;

/**
 * Joins the landscape playable page's web view to the page through e_2: mode 0 the page's ready
 * or failed load (a), mode 1 its MRAID close or finish (f).
 */
public final class Stub_Playable_Landscape_Activity$b {
    public final Stub_Playable_Landscape_Activity activity;

    public Stub_Playable_Landscape_Activity$b(Stub_Playable_Landscape_Activity activity) {
        this.activity = activity;
        activity.playableWebView.readyCallback = new e_2(this, 0);
        activity.playableWebView.closeCallback = new e_2(this, 1);
    }

    public static void a(Stub_Playable_Landscape_Activity$b host, boolean ready) {
        if (ready) {
            host.activity.onPageReady(host.activity.loadingView);
        } else {
            host.activity.onPageFailed();
        }
    }

    public static void f(Stub_Playable_Landscape_Activity$b host, boolean finish) {
        host.activity.onMraidClose(finish);
    }
}
