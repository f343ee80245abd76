/*
 * Hosts an ad page in a WebView whose JavaScript can reach mraidInterface, and turns the WebView's
 * navigation and load events into calls on the two PageCallback fields. Each event reads the
 * fields at the moment it fires, so callers may set or replace the callbacks at any time after
 * construction. clearCallbacks is how delivery is stopped.
 */
package com.tapsdk.tapad.internal.ui.views.playable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tapsdk.tapad.DispatchRunnable;
import com.tapsdk.tapad.MraidInterface;

/**
 * The playable ad's web view. It loads the ad's HTML with JavaScript on and the page's MRAID calls
 * bound as "mraid" (MraidInterface); an "mraid://close" link is the same close call. readyCallback
 * hears onPageEvent(true) when the page has loaded and onPageEvent(false) when it fails;
 * closeCallback hears the page's close (onPageEvent(false)) or finish (onPageEvent(true)).
 */
public class MRAIDWebView extends WebView {

    /** One callback with a flag; what the flag means is the field's. */
    public interface PageCallback {
        void onPageEvent(boolean flag);
    }

    public PageCallback readyCallback;
    public PageCallback closeCallback;
    public final MraidInterface mraidInterface;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public MRAIDWebView(Context context) {
        super(context);
        // Script must be enabled before any page loads, or the page cannot call the bound mraid
        // object.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        mraidInterface = new MraidInterface(this);
        addJavascriptInterface(mraidInterface, "mraid");
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.startsWith("mraid://close")) {
                    post(new DispatchRunnable(mraidInterface, 0));
                    return true;
                }
                // Every other URL loads in this view as usual.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The null check lets clearCallbacks silence a page that finishes after teardown.
                if (readyCallback != null) {
                    readyCallback.onPageEvent(true);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only the page itself failing counts; a failed image or script inside it does not.
                if (request.isForMainFrame() && readyCallback != null) {
                    readyCallback.onPageEvent(false);
                }
            }
        });
    }

    /** Drops both callbacks, so a page torn down hears nothing more. */
    public void clearCallbacks() {
        readyCallback = null;
        closeCallback = null;
    }
}
