/*
 * Packs one page-load outcome for Stub_Playable_Portrait_Activity.WebViewBinding into a Runnable.
 * Whoever builds it can post the report to run later instead of calling the binding directly.
 */
package com.tapsdk.tapad.stub.activity;

import com.tapsdk.tapad.internal.ui.views.playable.PlayableLoadingPageView;

/**
 * The loading view is captured at construction, so a deferred run always targets that instance.
 * Mode 0 calls onPageLoaded, and any other mode calls onPageLoadFailed.
 */
public final class PlayableLoadResultTask implements Runnable {
    public final int mode;
    public final Stub_Playable_Portrait_Activity.WebViewBinding host;
    public final PlayableLoadingPageView view;

    public PlayableLoadResultTask(Stub_Playable_Portrait_Activity.WebViewBinding host, PlayableLoadingPageView view,
            int mode) {
        this.mode = mode;
        this.host = host;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Nothing checks host or view here; both go unchanged to the static binding methods as
        // arguments.
        switch (mode) {
            case 0:
                Stub_Playable_Portrait_Activity.WebViewBinding.onPageLoaded(host, view);
                return;
            default:
                Stub_Playable_Portrait_Activity.WebViewBinding.onPageLoadFailed(host, view);
                return;
        }
    }
}
