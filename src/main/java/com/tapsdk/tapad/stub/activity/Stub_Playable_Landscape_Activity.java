/*
 * Extends the portrait playable page with landscape-only parts. After the inherited onCreate it
 * wires two progress buttons and registers a PlayableControlListener. It also overrides
 * bindWebView to attach its own WebViewBinding, whose static methods turn web-view results back
 * into calls on the page.
 */
package com.tapsdk.tapad.stub.activity;

import android.os.Bundle;
import android.view.View;

import com.tapsdk.tapad.PlayableControlListener;
import com.tapsdk.tapad.R;
import com.tapsdk.tapad.internal.ui.views.playable.PlayableProgressButton;

/**
 * The playable ad's page (material type 5) in landscape (render orientation 1). It is started with
 * the ad ("data"), the request ("request") and the id of its registered callback ("c_id"). It runs
 * as the portrait page does; its web view is joined through its own WebViewBinding. Its download
 * buttons (primary on the page, secondary on the end card) act as the drawer's action and show the
 * download's progress through PlayableControlListener.
 */
public class Stub_Playable_Landscape_Activity extends Stub_Playable_Portrait_Activity {
    public PlayableProgressButton primaryView;
    public PlayableProgressButton secondaryView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skips the buttons when the portrait setup finished the page or left buttonInfo null,
        // since both the buttons and the listener need buttonInfo.
        if (buttonInfo == null || isFinishing()) {
            return;
        }
        primaryView = findViewById(R.id.tapad_playable_primary_button);
        secondaryView = findViewById(R.id.tapad_playable_secondary_button);
        // Both buttons share one listener that reports the same click to drawerView with 0, so a
        // tap on either counts as the same action.
        View.OnClickListener action = view -> drawerView.reportClick(this, 0);
        for (PlayableProgressButton button : new PlayableProgressButton[]{primaryView, secondaryView}) {
            button.setText(drawerView.getButtonText(this, adInfo));
            button.setOnClickListener(action);
            button.setVisibility(View.VISIBLE);
        }
        buttonInfo.playbackListeners.add(new PlayableControlListener(this, adInfo));
    }

    @Override
    protected void bindWebView() {
        // The binding is not kept in a field; the web view's two callbacks hold it, and through it
        // the page.
        new WebViewBinding(this);
    }

    /**
     * Joins the landscape page's web view to the page through PlayableLandscapeWebViewCallback:
     * mode 0 the page's ready or failed load (onPageLoadResult), mode 1 its MRAID close or finish
     * (onMraidClose).
     */
    public static final class WebViewBinding {
        public final Stub_Playable_Landscape_Activity activity;

        public WebViewBinding(Stub_Playable_Landscape_Activity activity) {
            this.activity = activity;
            // Each constructor call replaces the callbacks already set on playableWebView, so only
            // the last binding receives results.
            activity.playableWebView.readyCallback = new PlayableLandscapeWebViewCallback(this, 0);
            activity.playableWebView.closeCallback = new PlayableLandscapeWebViewCallback(this, 1);
        }

        public static void onPageLoadResult(WebViewBinding host, boolean ready) {
            if (ready) {
                // Passes the page's current loadingView, read when the result arrives.
                host.activity.onPageReady(host.activity.loadingView);
            } else {
                host.activity.onPageFailed();
            }
        }

        public static void onMraidClose(WebViewBinding host, boolean finish) {
            // finish is passed through unchanged; only the page's onMraidClose interprets it.
            host.activity.onMraidClose(finish);
        }
    }
}
