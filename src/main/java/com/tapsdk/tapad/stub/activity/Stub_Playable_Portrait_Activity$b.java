package com.tapsdk.tapad.stub.activity;

import com.tapsdk.tapad.internal.ui.views.playable.MRAIDWebView;
import com.tapsdk.tapad.internal.ui.views.playable.PlayableLoadingPageView;

/**
 * Joins the portrait playable page's web view to the page: the page's ready or failed load is
 * posted to the loading view (i_2: c ready, a failed), its MRAID close or finish goes to the page.
 */
public final class Stub_Playable_Portrait_Activity$b {
    public final Stub_Playable_Portrait_Activity activity;

    public Stub_Playable_Portrait_Activity$b(final Stub_Playable_Portrait_Activity activity, final PlayableLoadingPageView view) {
        this.activity = activity;
        activity.playableWebView.readyCallback = new MRAIDWebView.PageCallback() {
            @Override
            public void onPageEvent(boolean ready) {
                view.post(new i_2(Stub_Playable_Portrait_Activity$b.this, view, ready ? 0 : 1));
            }
        };
        activity.playableWebView.closeCallback = new MRAIDWebView.PageCallback() {
            @Override
            public void onPageEvent(boolean finish) {
                activity.onMraidClose(finish);
            }
        };
    }

    public static void c(Stub_Playable_Portrait_Activity$b host, PlayableLoadingPageView view) {
        host.activity.onPageReady(view);
    }

    public static void a(Stub_Playable_Portrait_Activity$b host, PlayableLoadingPageView view) {
        host.activity.onPageFailed();
    }
}
