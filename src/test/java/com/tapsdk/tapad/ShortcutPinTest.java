/*
 * Drives the rewarded page to its reward popup and checks what the popup's button leads to in
 * three setups: Robolectric's ShortcutManager, a shadow that accepts the pin request but pins
 * nothing, and a download ad. Every test goes through tapRewardPopup, which loads and shows the
 * ad, advances the main looper until the popup is on screen, and then clicks. Each test then idles
 * the looper again, so the work the click posted has run before the pinned list, the
 * RewardFragment fields, ShortcutPinRegistry and the latest toast are read.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.IntentSender;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;

import com.tapsdk.tapad.internal.reward.views.RewardFragment;
import com.tapsdk.tapad.stub.activity.Stub_Standard_Landscape_Activity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowShortcutManager;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import adserver.AdServerStub;

/**
 * The reward page's shortcut task: on a landscape ad with a landing-page button, a tap on the
 * reward popup's button asks Android to pin a launcher shortcut (Robolectric's ShortcutManager pins
 * it and sends the result intent) and reports success; on a download ad the tap speeds the
 * countdown up.
 */
public class ShortcutPinTest extends SdkTestCase {

    /**
     * Loads a rewarded ad of the space from the stand-in (a landscape one), shows it, waits for its
     * reward popup and taps the popup's button.
     */
    private Stub_Standard_Landscape_Activity tapRewardPopup(long spaceId) throws Exception {
        RewardVideoAdImpl ad = (RewardVideoAdImpl) loadRewarded(spaceId);
        // Gives ShadowMediaPlayer a 1000 ms duration and no preparation delay for the ad's video
        // source, so the page's player has media info for it.
        ShadowMediaPlayer.addMediaInfo(video(ad.adInfo), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Stub_Standard_Landscape_Activity page = show(ad, Stub_Standard_Landscape_Activity.class);
        // Polls at most 500 rounds, each a 10 ms real sleep plus 100 ms of looper time (at most 50
        // s of simulated time). It stops once the fragment and its root view exist and the popup
        // container is shown. The real sleep gives other threads time between idles.
        for (int i = 0; i < 500 && (page.rewardFragment == null || page.rewardFragment.rootView == null
                || !page.rewardFragment.rootView.findViewById(R.id.tapad_reward_popup_1_container).isShown()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // If the polling ran out, this fails on a null fragment instead of the click below
        // throwing.
        assertNotNull(page.rewardFragment);
        page.rewardFragment.rootView.findViewById(R.id.tapad_reward_popup_1_button).performClick();
        return page;
    }

    @Test
    public void theRewardPopupsShortcutTaskPinsAShortcutAndReportsSuccess() throws Exception {
        Stub_Standard_Landscape_Activity page = tapRewardPopup(AdServerStub.SPACE_REWARDED_LANDSCAPE);
        RewardFragment popup = page.rewardFragment;
        // 300 ms of looper time lets the click's posted work and the pin result run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        ShortcutManager shortcuts = page.getSystemService(ShortcutManager.class);
        // Success is checked in four places: one pinned shortcut with the popup's id, the
        // fragment's outcome with its waiting flag cleared, the expected toast text, and no
        // registry entry left for the request's id.
        assertEquals(1, shortcuts.getPinnedShortcuts().size());
        assertEquals("tapad_reward_shortcut", shortcuts.getPinnedShortcuts().get(0).getId());
        assertEquals("SUCCESS", popup.shortcutOutcome);
        assertFalse(popup.awaitingShortcut.get());
        assertEquals("\u5feb\u6377\u65b9\u5f0f\u5df2\u6dfb\u52a0", ShadowToast.getTextOfLatestToast());
        assertFalse(ShortcutPinRegistry.pending.containsKey(popup.shortcutRequest.id));
    }

    /** A launcher that takes the pin request but never pins it (its dialog left unanswered). */
    @Implements(ShortcutManager.class)
    public static class ShadowUnansweredShortcutManager extends ShadowShortcutManager {
        @Implementation
        @Override
        protected boolean requestPinShortcut(ShortcutInfo shortcut, IntentSender resultIntent) {
            // The override does not call super. It returns true as if the launcher had taken the
            // request, but it records no pinned shortcut and sends no result intent, so the popup
            // never hears back.
            return true;
        }
    }

    @Test
    @Config(shadows = ShadowUnansweredShortcutManager.class)
    public void theShortcutTaskReportsUnconfirmedWhenTheShortcutIsNotPinned() throws Exception {
        Stub_Standard_Landscape_Activity page = tapRewardPopup(AdServerStub.SPACE_REWARDED_LANDSCAPE);
        RewardFragment popup = page.rewardFragment;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The launcher's dialog is left; the popup has the focus again, and the check runs.
        ShadowViewRootImpl popupWindow = Shadow.extract(popup.rootView.getRootView().getParent());
        popupWindow.callWindowFocusChanged(true);
        // Two seconds of looper time cover any delay the popup puts between regaining focus and
        // settling the outcome.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(page.getSystemService(ShortcutManager.class).getPinnedShortcuts().isEmpty());
        assertEquals("unconfirmed_after_focus", popup.shortcutOutcome);
        assertFalse(popup.awaitingShortcut.get());
        assertEquals("\u5feb\u6377\u65b9\u5f0f\u6dfb\u52a0\u672a\u5b8c\u6210", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onADownloadAdThePopupsButtonSpeedsTheCountdownUpInstead() throws Exception {
        // The download space's ad has a download interaction, so the same button claims the
        // speed-up and no pin is requested; the rewardFragment field is null afterwards.
        Stub_Standard_Landscape_Activity page = tapRewardPopup(AdServerStub.SPACE_REWARDED_LANDSCAPE_DOWNLOAD);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertTrue(page.accelerateClaimed.get());
        assertTrue(page.findViewById(R.id.tapad_accelerate_tip).isShown());
        assertNull(page.rewardFragment);
        assertTrue(page.getSystemService(ShortcutManager.class).getPinnedShortcuts().isEmpty());
    }
}
