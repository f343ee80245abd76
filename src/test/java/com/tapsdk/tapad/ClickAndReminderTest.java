/*
 * Drives two ad flows end to end on Robolectric against the AdServerStub held by SdkTestCase: a
 * tap on the landscape rewarded page's end-card button, and the reminder dialog raised once a
 * downloaded app is installed. Results arrive from download threads and from posted main-thread
 * work, so both tests poll with await, which alternates real sleeps with advancing the main
 * looper. await returns quietly when it gives up, which is why each awaited condition is asserted
 * again right after it.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.stub.activity.Stub_Standard_Landscape_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import adserver.AdServerStub;

/**
 * The reward page's click (ShortcutClickListener) goes through AdInteractionHandler, and the
 * open-app reminder (ReminderDialogManager) shows once a downloaded app is installed.
 */
public class ClickAndReminderTest extends SdkTestCase {

    /**
     * Polls for up to 500 rounds. Each round sleeps 10 ms of real time so worker threads can
     * progress, then runs 500 ms of the main looper's clock so posted and delayed callbacks fire.
     * The worst case is about 5 s real and 250 s looper time, and it never throws on timeout.
     */
    private void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    @Test
    public void theLandscapeRewardPagesEndCardClickDownloadsTheAdsApp() throws Exception {
        RewardVideoAdImpl ad = (RewardVideoAdImpl) loadRewarded(AdServerStub.SPACE_REWARDED_LANDSCAPE_DOWNLOAD);
        Stub_Standard_Landscape_Activity page = show(ad, Stub_Standard_Landscape_Activity.class);

        final TextView button = page.findViewById(R.id.tapad_reward_end_card_button);
        button.performClick();
        // The click hides the button, yet its text still receives download progress, so the later
        // text check reads a hidden view.
        assertEquals(View.GONE, button.getVisibility());
        // The contents of heard go into the failure message, so a missing "click" shows what was
        // heard instead.
        assertTrue(heard.toString(), heard.contains("click"));
        // The stand-in's rewarded ad is an app download: its progress reaches the page's button.
        await(() -> button.getText().toString().equals("100%"));
        assertEquals("100%", button.getText().toString());
        // The finished APK must sit at the path ApkDownloader derives from this page and its ad.
        assertTrue(ApkDownloader.apkFile(page, page.adInfo).isFile());
        // The click track request is sent separately from the download, so it gets its own wait.
        await(() -> !server.callsTo("/track/click").isEmpty());
        assertFalse(server.callsTo("/track/click").isEmpty());
    }

    @Test
    public void theOpenAppReminderShowsAfterTheInstallAndItsButtonOpensTheApp() throws Exception {
        // The SDK is started before the host activity is built, as a media does, so it follows it.
        startSdk("key");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the interstitial's AdInfo is used; the launch below starts that ad's app download
        // directly.
        AdInfo ad = ((InterstitialAdImpl) loadInterstitial(AdServerStub.SPACE_INTERSTITIAL)).adInfo;
        final List<DownloadManager.DownloadState> states = new CopyOnWriteArrayList<>();
        // The listener may be called from download threads while the test reads states, hence the
        // CopyOnWriteArrayList.
        AdActivityLauncher.launch(activity, ad, null, 1, false, false, new DownloadManager.DownloadListener() {
            @Override public void onProgress(String key, int progress) { }
            @Override public void onStateChanged(String key, DownloadManager.DownloadState state) { states.add(state); }
        });
        await(() -> states.contains(DownloadManager.DownloadState.COMPLETED));
        // The saved file must match the server's APK byte for byte.
        assertArrayEquals(readUrl(server.baseUrl() + "/files/app.apk"),
                Files.readAllBytes(ApkDownloader.apkFile(activity, ad).toPath()));
        assertFalse(shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().isEmpty());

        // The system has the app installed, with its launcher page.
        PackageInfo installed = new PackageInfo();
        installed.packageName = ad.appInfo.packageName;
        // Registering the package and a MAIN/LAUNCHER activity lets the package manager resolve a
        // launch intent for the app; the intent the dialog button starts is checked against this
        // package below.
        shadowOf(activity.getPackageManager()).installPackage(installed);
        ComponentName launcher = new ComponentName(ad.appInfo.packageName, ad.appInfo.packageName + ".Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // Drains activities started earlier, so the next one read is the one the dialog button
        // starts.
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click posts before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(ad.appInfo.packageName, open.getComponent().getPackageName());
        // The positive button must also dismiss the dialog.
        assertFalse(dialog.isShowing());
        // Both the reminder-click event and the activation track must reach the server, each sent
        // asynchronously.
        await(() -> server.callsTo("/event").toString().contains("activation_reminder_click"));
        assertTrue(server.callsTo("/event").toString().contains("activation_reminder_click"));
        await(() -> !server.callsTo("/track/activation").isEmpty());
        assertFalse(server.callsTo("/track/activation").isEmpty());
    }
}
