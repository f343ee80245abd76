/*
 * Exercises feed ads through real views. Ads load from AdServerStub, render into TapFeedAdViews
 * placed in a ScrollView with a tall spacer, and the main looper is advanced in 200 ms frames so
 * layout and the tracker's delayed checks run. The tests then check exposure callbacks and
 * /track/view calls as views scroll into sight, the ads object's pause, resume and dispose, click
 * tracking and the single floating dialog, video playback that follows visibility, and download
 * progress that stays on the tapped view.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.tapsdk.tapad.feed.TapFeedAdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adserver.AdServerStub;

/**
 * Feed exposure through the real views: VisibilityTracker sees the rendered TapFeedAdViews as
 * the list scrolls, and FeedExposureHandler reports each newly visible ad once.
 */
public class FeedExposureTest extends SdkTestCase {

    /** Lets a layout pass and the tracker's delayed check run. */
    private void frame() {
        // 200 ms of looper time covers a layout pass and the tracker's delayed check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * onError throws, so a failed load fails the test. waitFor's result is not checked; if nothing
     * arrives the list is empty, and callers fail on get(0).
     */
    private List<TapFeedAd> loadFeed(TapAdNative ads, long spaceId) throws InterruptedException {
        final List<TapFeedAd> loaded = new ArrayList<>();
        ads.loadFeedAd(new AdRequest.Builder().withSpaceId(spaceId).build(), new TapAdNative.FeedAdListener() {
            @Override public void onFeedAdLoad(List<TapFeedAd> list) { loaded.addAll(list); }
            @Override public void onError(int code, String message) { throw new AssertionError(code + message); }
        });
        waitFor(() -> !loaded.isEmpty());
        return loaded;
    }

    /**
     * The two views in a scrolled list as the host's page, the second out of sight below the first,
     * with the first two loaded ads rendered into them.
     */
    private ScrollView scrollList(TapFeedAdView first, TapFeedAdView second, List<TapFeedAd> loaded,
                                  TapFeedAd.AdInteractionListener listener) {
        ScrollView scrollView = new ScrollView(activity);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.addView(first);
        // A 5000-pixel spacer keeps the second view off screen until the list scrolls.
        list.addView(new View(activity), new LinearLayout.LayoutParams(10, 5000));
        list.addView(second);
        scrollView.addView(list);
        activity.setContentView(scrollView);
        // Rendered after setContentView, so both views are already attached when the tracker
        // starts.
        loaded.get(0).render(first, listener);
        loaded.get(1).render(second, listener);
        return scrollView;
    }

    /**
     * A tap on the view's button opens the floating dialog; its button runs the ad's interaction.
     */
    private void runInteraction(TapFeedAdView view) {
        view.actionButton.performClick();
        frame();
        // The dialog is found by its fragment tag; its positive button starts the ad's
        // interaction, here the app download.
        FloatingDialogFragment dialog = (FloatingDialogFragment) activity.getFragmentManager().findFragmentByTag("FloatingDialogFragment");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aViewScrolledIntoSightIsReportedOnceAndNotWhilePaused() throws Exception {
        TapAdNative ads = adNative();
        List<TapFeedAd> loaded = loadFeed(ads, AdServerStub.SPACE_FEED);
        TapFeedAdView first = new TapFeedAdView(activity);
        TapFeedAdView second = new TapFeedAdView(activity);
        TapFeedAd.AdInteractionListener listener = new TapFeedAd.AdInteractionListener() {
            @Override public void onDistinctAdShow(TapFeedAd ad) { heard.add("distinct " + ((FeedAdImpl) ad).adInfo.trackId); }
            @Override public void onAdShow(TapFeedAd ad) { heard.add("show " + ((FeedAdImpl) ad).adInfo.trackId); }
        };
        ScrollView scrollView = scrollList(first, second, loaded, listener);
        String firstId = ((FeedAdImpl) loaded.get(0)).adInfo.trackId;
        String secondId = ((FeedAdImpl) loaded.get(1)).adInfo.trackId;

        frame();
        // A layout request after the first frame makes the tracker check the first view again
        // during the next frame.
        first.requestLayout();
        frame();
        // Only the first ad is reported, with the distinct show before the plain show.
        assertEquals(Arrays.asList("distinct " + firstId, "show " + firstId), heard);

        ads.pause();
        // Scrolling past the spacer brings the second view into sight while the ads are paused.
        scrollView.scrollTo(0, 5200);
        second.requestLayout();
        frame();
        // While paused, the newly visible ad is not reported.
        assertEquals(2, heard.size());

        ads.resume();
        second.requestLayout();
        frame();
        // After resume, the second ad is reported exactly once, and the first is not reported
        // again.
        assertEquals(Arrays.asList("distinct " + firstId, "show " + firstId, "distinct " + secondId, "show " + secondId), heard);

        // Each ad's view is tracked once, in the order it became visible.
        awaitCalls(200, "/track/view", 2);
        assertEquals(Arrays.asList("GET /track/view?track_id=" + firstId, "GET /track/view?track_id=" + secondId),
                server.callsTo("/track/view"));
    }

    @Test
    public void aTapReportsTheClickAndOpensOneFloatingDialogUntilDispose() throws Exception {
        TapAdNative ads = adNative();
        TapFeedAd ad = loadFeed(ads, AdServerStub.SPACE_FEED).get(0);
        TapFeedAdView view = new TapFeedAdView(activity);
        activity.setContentView(view);
        ad.render(view, null);
        String trackId = ((FeedAdImpl) ad).adInfo.trackId;

        // The stand-in's ads ask for an app download, which goes through the floating dialog.
        view.performClick();
        frame();
        android.app.Fragment dialog = activity.getFragmentManager().findFragmentByTag("FloatingDialogFragment");
        assertTrue(dialog.isAdded());
        assertEquals(((FeedAdImpl) ad).adInfo.materialInfo.title,
                shadowOf(((FloatingDialogFragment) dialog).getDialog()).getTitle());
        view.actionButton.performClick();
        frame();
        // A second tap, on the action button, must reuse the dialog already held rather than open
        // another.
        assertSame(dialog, ((TapAdNativeImpl) ads).floatingAdDialog);

        // Both taps are tracked as clicks with trigger_type=1.
        awaitCalls(200, "/track/click", 2);
        String click = "GET /track/click?track_id=" + trackId + "&trigger_type=1";
        assertEquals(Arrays.asList(click, click),
                server.callsTo("/track/click"));

        // Dispose must remove the open dialog.
        ads.dispose();
        frame();
        assertFalse(dialog.isAdded());
    }

    private static boolean playing(TapFeedAdView view) {
        // A view with no player counts as not playing.
        return view.videoView.videoPlayer != null && view.videoView.videoPlayer.isPlaying();
    }

    @Test
    public void theVisibleVideoPlaysTheScrolledOutOneStopsNothingPlaysWhilePausedAndDisposeReleases() throws Exception {
        TapAdNative ads = adNative();
        List<TapFeedAd> loaded = loadFeed(ads, AdServerStub.SPACE_FEED_VIDEO);
        // Registers a 30 s media entry for the first ad's video, so the MediaPlayer shadow can
        // prepare and play it.
        ShadowMediaPlayer.addMediaInfo(video(((FeedAdImpl) loaded.get(0)).adInfo), new ShadowMediaPlayer.MediaInfo(30_000, 0));
        TapFeedAdView first = new TapFeedAdView(activity);
        TapFeedAdView second = new TapFeedAdView(activity);
        ScrollView scrollView = scrollList(first, second, loaded, null);

        frame();
        first.requestLayout();
        frame();
        assertTrue(playing(first));
        assertFalse(playing(second));

        // Starts the app download from the first view; its request is checked at the end of the
        // test.
        runInteraction(first);

        scrollView.scrollTo(0, 5200);
        second.requestLayout();
        frame();
        assertFalse(playing(first));
        // Playback follows visibility: the scrolled-out video stops and the one now in sight
        // plays.
        assertTrue(playing(second));

        ads.pause();
        scrollView.scrollTo(0, 0);
        first.requestLayout();
        frame();
        // While paused, scrolling back to the first view must not restart either video.
        assertFalse(playing(first));
        assertFalse(playing(second));

        // The players are kept because dispose clears them from the views.
        VideoPlayer[] players = {first.videoView.videoPlayer, second.videoView.videoPlayer};
        ads.dispose();
        // Resuming after dispose, followed by a layout, must create no new player.
        ads.resume();
        first.requestLayout();
        frame();
        for (VideoPlayer player : players) {
            assertEquals(null, player.player.mediaPlayer);
        }
        assertEquals(null, first.videoView.videoPlayer);
        assertEquals(null, second.videoView.videoPlayer);

        // The download started earlier has reached the server despite dispose.
        awaitCalls(500, "/files/app.apk", 1);
        assertFalse(server.callsTo("/files/app.apk").isEmpty());
    }

    @Test
    public void theDownloadATapStartsMovesOnlyThatViewsBarAndButton() throws Exception {
        List<TapFeedAd> loaded = loadFeed(adNative(), AdServerStub.SPACE_FEED);
        TapFeedAdView first = new TapFeedAdView(activity);
        TapFeedAdView second = new TapFeedAdView(activity);
        scrollList(first, second, loaded, null);

        runInteraction(first);
        // The first view's bar reaches 100 and its button shows the running text, while the second
        // view keeps its initial state.
        assertTrue(waitFor(() -> first.progressBar.getProgress() == 100));
        assertEquals(activity.getString(R.string.tapad_feed_action_running), first.actionButton.getText().toString());
        assertEquals(0, second.progressBar.getProgress());
        assertEquals(activity.getString(R.string.tapad_feed_action_download), second.actionButton.getText().toString());
    }
}
