/*
 * Bridges MRAID JavaScript calls to the web view's close callback. Each bridge method posts a
 * DispatchRunnable carrying 0 for close or 1 for finish to the view. invokeCloseActivity and
 * invokeFinishActivity call onPageEvent with false and true, and do nothing while the view has no
 * close callback.
 */
package com.tapsdk.tapad;

import android.webkit.JavascriptInterface;

import com.tapsdk.tapad.internal.ui.views.playable.MRAIDWebView;

/**
 * The MRAID calls a playable page makes (bound as "mraid"): close() closes the page to its end
 * card, finish() ends it at once. JavaScript calls arrive off the main thread, so each is posted
 * to the web view as a DispatchRunnable.
 */
public final class MraidInterface {
    public final MRAIDWebView webView;

    public MraidInterface(MRAIDWebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void close() {
        webView.post(new DispatchRunnable(this, 0));
    }

    @JavascriptInterface
    public void finish() {
        webView.post(new DispatchRunnable(this, 1));
    }

    public static void invokeCloseActivity(MraidInterface target) {
        if (target.webView.closeCallback != null) {
            target.webView.closeCallback.onPageEvent(false);
        }
    }

    public static void invokeFinishActivity(MraidInterface target) {
        if (target.webView.closeCallback != null) {
            target.webView.closeCallback.onPageEvent(true);
        }
    }
}
