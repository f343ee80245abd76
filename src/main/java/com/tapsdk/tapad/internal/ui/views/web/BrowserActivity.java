/*
 * Builds its layout in code: a full-size web view with the banner container laid over its bottom
 * edge. onCreate loads the intent's URL when one is present. It creates interactionInfo and the
 * controller only when an ad came with the intent; otherwise both stay null.
 */
package com.tapsdk.tapad.internal.ui.views.web;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.tapsdk.tapad.BrowserAdController;
import com.tapsdk.tapad.ButtonInteractionInfo;
import com.tapsdk.tapad.DownloadBottomSheet;
import com.tapsdk.tapad.DownloadInfo;
import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * The landing page of an ad: the URL given as EXTRA_URL in a web view, with the banner container
 * below it. The ad, given as "ad", gets its controller: for an app download, the banner whose tap
 * starts the download. A download the page itself starts goes through the download bottom sheet.
 */
public class BrowserActivity extends Activity {
    public static final String EXTRA_URL = "url";

    public ButtonInteractionInfo interactionInfo;
    public BrowserAdController adController;
    public FrameLayout bannerContainer;
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        webView = new WebView(this);
        // A WebViewClient of its own keeps link navigation inside this web view instead of handing
        // it to another app.
        webView.setWebViewClient(new WebViewClient());
        // The file name is guessed from the URL, the content disposition and the MIME type. The
        // reported contentLength is passed on as given.
        webView.setDownloadListener((downloadUrl, userAgent, contentDisposition, mimeType, contentLength) -> new DownloadBottomSheet(this,
                new DownloadInfo(downloadUrl, URLUtil.guessFileName(downloadUrl, contentDisposition, mimeType), contentLength), null).show());
        root.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        bannerContainer = new FrameLayout(this);
        // Added after the web view, so it draws on top of it. Its width fills the screen, its
        // height wraps its content, and it is anchored to the bottom.
        root.addView(bannerContainer, new FrameLayout.LayoutParams(-1, -2, android.view.Gravity.BOTTOM));
        setContentView(root);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
        AdInfo adInfo = getIntent().getParcelableExtra("ad");
        if (adInfo != null) {
            interactionInfo = new ButtonInteractionInfo();
            adController = new BrowserAdController(this, adInfo);
        }
    }
}
