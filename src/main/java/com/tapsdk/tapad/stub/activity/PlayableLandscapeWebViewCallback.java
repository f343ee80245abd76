/*
 * Adapts MRAIDWebView's single-flag page callback to the landscape playable activity. onPageEvent
 * forwards the flag unchanged to a static method of WebViewBinding chosen by mode, and passes the
 * stored host as the first argument.
 */
package com.tapsdk.tapad.stub.activity;

import com.tapsdk.tapad.internal.ui.views.playable.MRAIDWebView;

/**
 * Bridges one MRAIDWebView.PageCallback to one of two static handlers on the host. The mode is
 * fixed when the object is built.
 */
public final class PlayableLandscapeWebViewCallback implements MRAIDWebView.PageCallback {
    public final int mode;
    public final Stub_Playable_Landscape_Activity.WebViewBinding host;

    public PlayableLandscapeWebViewCallback(Stub_Playable_Landscape_Activity.WebViewBinding host,
            int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override // com.tapsdk.tapad.internal.ui.views.playable.MRAIDWebView.PageCallback
    public final void onPageEvent(boolean flag) {
        // mode is final, so each object sends every event to the same handler; mode 0 picks
        // onPageLoadResult.
        switch (mode) {
            case 0:
                Stub_Playable_Landscape_Activity.WebViewBinding.onPageLoadResult(host, flag);
                return;
            // Every mode other than 0 goes to onMraidClose.
            default:
                Stub_Playable_Landscape_Activity.WebViewBinding.onMraidClose(host, flag);
                return;
        }
    }
}
