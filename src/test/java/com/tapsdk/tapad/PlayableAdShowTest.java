/*
 * Loads a rewarded ad on the playable space, shows it, and drives the playable page by hand.
 * Robolectric's WebView shadow runs no page, so the test calls the page's
 * WebViewClient.onPageFinished and the mraid interface's close itself. Main-looper time is
 * advanced to run the countdown, and listener callbacks are read from heard. The second test
 * starts the download from the drawer and waits for the button state to reach 4.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.tapsdk.tapad.stub.activity.Stub_Playable_Portrait_Activity;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;

import adserver.AdServerStub;

/**
 * The playable ad (space 1002) loaded from the ad-server stand-in and shown opens the playable
 * page; the page's ready load and its MRAID calls are made as the HTML page would make them.
 */
public class PlayableAdShowTest extends SdkTestCase {
    /** Loads the playable ad, shows it and builds the playable page it started. */
    private Stub_Playable_Portrait_Activity show() throws InterruptedException {
        return show(loadRewarded(AdServerStub.SPACE_PLAYABLE), Stub_Playable_Portrait_Activity.class);
    }

    /**
     * The page loads, reports ready, counts down to the reward, and closes to its end card through
     * MRAID.
     */
    @Test
    public void playedToTheEndThePageRewardsAndClosesThroughTheEndCard() throws Exception {
        Stub_Playable_Portrait_Activity page = show();
        // The page loads the HTML the stub serves, so the expected URL is built from the stub's
        // base URL.
        assertEquals(server.baseUrl() + "/files/playable.html", shadowOf(page.playableWebView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.loadingView.getVisibility());

        // Calling onPageFinished is what tells the page its HTML is ready; until then the loading
        // view stays visible and no countdown runs.
        shadowOf(page.playableWebView).getWebViewClient().onPageFinished(page.playableWebView, shadowOf(page.playableWebView).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page.loadingView.getVisibility());
        assertEquals("试玩 15 秒后可获得奖励", page.countdownText.getText().toString());
        assertEquals(View.GONE, page.closeButton.getVisibility());

        // Once the page is ready the countdown starts at 15 s; 10 s of looper time leaves 5, and 6
        // s more passes zero, which brings the reward and shows the close button with the skip
        // label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("试玩 5 秒后可获得奖励", page.countdownText.getText().toString());
        assertEquals(Arrays.asList("show", "validShow"), heard);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(Arrays.asList("show", "validShow", "reward true 5 coins"), heard);
        assertEquals(View.VISIBLE, page.closeButton.getVisibility());
        assertEquals(page.getString(R.string.tapad_btn_skip), page.closeButton.getText().toString());

        // The page's own close, as its JavaScript makes it.
        page.playableWebView.mraidInterface.close();
        // Idling runs what close posts: the end card is shown and the web view is released, which
        // leaves the field null.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.endCardLayout.getVisibility());
        assertEquals(null, page.playableWebView);
        // The close callback comes only from the end card's own close button, which also finishes
        // the page and removes its callbackId from ListenerRegistry.
        page.findViewById(R.id.tapad_playable_end_card_close).performClick();
        assertEquals(Arrays.asList("show", "validShow", "reward true 5 coins", "close"), heard);
        assertTrue(page.isFinishing());
        assertFalse(ListenerRegistry.listeners.containsKey(page.callbackId));
    }

    /**
     * The drawer shows the advertised app; its action downloads the app, and the drawer follows.
     */
    @Test
    public void theDrawersActionDownloadsTheAdvertisedApp() throws Exception {
        Stub_Playable_Portrait_Activity page = show();
        assertEquals("Advertised App", page.drawerView.titleView.getText().toString());
        assertEquals(page.getString(R.string.tapad_banner_new_download), page.drawerView.interactionTextView.getText().toString());

        page.drawerView.interactionTextView.performClick();
        // The download progresses off the main thread, so the state is polled with the looper run
        // between checks; once the state is 4, the drawer shows the install label.
        waitFor(() -> page.buttonInfo.getState() == 4);
        assertEquals(4, page.buttonInfo.getState());
        // Only the click is heard, since no show or valid show has reached the listener at this
        // point.
        assertEquals(Arrays.asList("click"), heard);
        assertEquals(page.getString(R.string.tapad_banner_install), page.drawerView.interactionTextView.getText().toString());
    }
}
