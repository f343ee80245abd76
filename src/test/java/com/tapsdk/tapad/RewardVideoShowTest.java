/*
 * Each test loads a rewarded ad through loadRewarded and registers with Robolectric's
 * ShadowMediaPlayer what the video URL does: a duration or an exception. It then shows the ad,
 * builds the reward page that was started, and waits until the page's controller reports playing.
 * Main-looper time drives the countdown and completion. Skip and close are done by clicking the
 * page's views and the skip dialog's text views, and the listener callbacks are checked in heard.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tapsdk.tapad.stub.activity.StandardRewardPageActivity;
import com.tapsdk.tapad.stub.activity.Stub_Standard_Landscape_Activity;
import com.tapsdk.tapad.stub.activity.Stub_Standard_Portrait_Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import adserver.AdServerStub;

/**
 * A rewarded ad loaded from the ad-server stand-in and shown on an activity opens the reward page,
 * which plays the video (through Robolectric's ShadowMediaPlayer: the stand-in's few bytes are no
 * video) and reports to the media's listener.
 */
public class RewardVideoShowTest extends SdkTestCase {
    private RewardVideoAdImpl load() throws InterruptedException {
        return (RewardVideoAdImpl) loadRewarded(AdServerStub.SPACE_REWARDED);
    }

    /** Runs the main looper (Glide answers from its own threads) until the video plays. */
    private static void awaitPlaying(StandardRewardPageActivity page) throws InterruptedException {
        // waitFor runs the looper for up to 500 rounds of 10 ms, and assertTrue fails the test if
        // playback never starts.
        assertTrue(waitFor(() -> page.controller.isPlaying()));
    }

    @Test
    public void playedToTheEndThePortraitPageRewardsAndCloses() throws Exception {
        RewardVideoAdImpl ad = load();
        // A 3000 ms duration with no preparation delay, so the countdown starts at 3s.
        ShadowMediaPlayer.addMediaInfo(video(ad.adInfo), new ShadowMediaPlayer.MediaInfo(3000, 0));
        Stub_Standard_Portrait_Activity page = show(ad, Stub_Standard_Portrait_Activity.class);
        awaitPlaying(page);
        assertEquals(ad.adInfo.materialInfo.title, ((TextView) page.findViewById(R.id.tapad_reward_title)).getText().toString());
        assertEquals(View.VISIBLE, page.skipButtonLayout.getSkipButton().getVisibility());
        assertEquals("3s", page.countdownView.getText().toString());

        // 4 s of looper time passes the 3 s video, which yields complete and then the reward, in
        // that order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(Arrays.asList("show", "validShow", "complete", "reward true 5 coins"), heard);
        assertNotNull(page.rewardFragment);
        page.findViewById(R.id.tapad_reward_close).performClick();
        assertEquals("close", heard.get(heard.size() - 1));
        // Five callbacks: the four above plus close.
        assertEquals(5, heard.size());
        assertTrue(page.isFinishing());
        assertFalse(ListenerRegistry.listeners.containsKey(page.callbackId));
    }

    @Test
    public void skipAsksTheDialogAndGivingUpSkipsWithoutReward() throws Exception {
        RewardVideoAdImpl ad = load();
        // Orientation 1 makes the ad open the landscape page, which show checks against the intent
        // that was started.
        ad.adInfo.renderStyles.orientation = 1;
        // A 30 s video keeps playing through both skip clicks, so only the skip path can end the
        // page.
        ShadowMediaPlayer.addMediaInfo(video(ad.adInfo), new ShadowMediaPlayer.MediaInfo(30_000, 0));
        Stub_Standard_Landscape_Activity page = show(ad, Stub_Standard_Landscape_Activity.class);
        awaitPlaying(page);

        page.skipButtonLayout.getSkipButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is found by the fragment tag the page gives it; while it is open playback is
        // paused, and its resume text view restarts playback.
        RewardSkipDialog dialog = (RewardSkipDialog) page.getFragmentManager().findFragmentByTag("AdPermissions");
        assertTrue(RewardSkipDialog.isShowing(page));
        assertFalse(page.controller.isPlaying());
        dialog.resumePlayTextView.performClick();
        assertTrue(page.controller.isPlaying());

        page.skipButtonLayout.getSkipButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((RewardSkipDialog) page.getFragmentManager().findFragmentByTag("AdPermissions")).abortRewardTextView.performClick();
        assertEquals(Arrays.asList("show", "validShow", "skip", "close"), heard);
        assertTrue(page.isFinishing());
    }

    @Test
    public void aVideoThatCannotPlayGivesVideoError() throws Exception {
        RewardVideoAdImpl ad = load();
        // The exception makes the player fail on this URL; idling delivers the error, which is
        // reported as videoError and brings up the end card.
        ShadowMediaPlayer.addException(video(ad.adInfo), new IOException("not a video"));
        Stub_Standard_Portrait_Activity page = show(ad, Stub_Standard_Portrait_Activity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("videoError"), heard);
        assertEquals(View.VISIBLE, page.findViewById(R.id.tapad_reward_end_card).getVisibility());
    }
}
