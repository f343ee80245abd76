package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.IntentSender;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;

import com.tapsdk.tapad.internal.reward.views.RewardFragment;
import com.tapsdk.tapad.stub.activity.Stub_Standard_Portrait_Activity;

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
 * The reward page's shortcut task: the reward popup's click asks Android to pin a launcher
 * shortcut (Robolectric's ShortcutManager pins it and sends the result intent) and reports success.
 */
public class ShortcutPinTest extends SdkTestCase {

    /** Loads a rewarded ad from the stand-in, shows it and waits for its reward popup. */
    private Stub_Standard_Portrait_Activity showRewardPopup() throws Exception {
        RewardVideoAdImpl ad = (RewardVideoAdImpl) loadRewarded(AdServerStub.SPACE_REWARDED);
        ShadowMediaPlayer.addMediaInfo(video(ad.adInfo), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Stub_Standard_Portrait_Activity page = show(ad, Stub_Standard_Portrait_Activity.class);
        for (int i = 0; i < 500 && page.rewardFragment == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNotNull(page.rewardFragment);
        return page;
    }

    @Test
    public void theRewardPopupsShortcutTaskPinsAShortcutAndReportsSuccess() throws Exception {
        Stub_Standard_Portrait_Activity page = showRewardPopup();
        RewardFragment popup = page.rewardFragment;

        popup.onRewardClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShortcutManager shortcuts = page.getSystemService(ShortcutManager.class);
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
            return true;
        }
    }

    @Test
    @Config(shadows = ShadowUnansweredShortcutManager.class)
    public void theShortcutTaskReportsUnconfirmedWhenTheShortcutIsNotPinned() throws Exception {
        Stub_Standard_Portrait_Activity page = showRewardPopup();
        RewardFragment popup = page.rewardFragment;

        popup.onRewardClick();
        // The launcher's dialog is left; the popup has the focus again, and the check runs.
        ShadowViewRootImpl popupWindow = Shadow.extract(popup.rootView.getRootView().getParent());
        popupWindow.callWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(page.getSystemService(ShortcutManager.class).getPinnedShortcuts().isEmpty());
        assertEquals("unconfirmed_after_focus", popup.shortcutOutcome);
        assertFalse(popup.awaitingShortcut.get());
        assertEquals("\u5feb\u6377\u65b9\u5f0f\u6dfb\u52a0\u672a\u5b8c\u6210", ShadowToast.getTextOfLatestToast());
    }
}
