/*
 * Checks how an APK download started through AdActivityLauncher responds to its notification and
 * to a bad URL, against AdServerStub. Progress and state callbacks collect in thread-safe lists
 * that the tests poll with waitFor. The notification's RemoteViews are inflated to find and click
 * its buttons, and its delete intent is sent to act as a dismissal. The first test depends on
 * order: a cancel, then a fresh download that is paused, checked for stillness, and resumed with a
 * Range request.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tapsdk.tapad.model.entities.AdInfo;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import adserver.AdServerStub;

/**
 * An app download controlled from its notification (pause, resume, cancel) and a download from a
 * broken URL, against the ad-server stand-in.
 */
public class DownloadControlTest extends SdkTestCase {
    /**
     * Written by download threads and read by the test, so both lists are CopyOnWriteArrayLists.
     */
    private final List<DownloadManager.DownloadState> states = new CopyOnWriteArrayList<>();
    private final List<Integer> progress = new CopyOnWriteArrayList<>();
    private final DownloadManager.DownloadListener listener = new DownloadManager.DownloadListener() {
        @Override public void onProgress(String key, int percent) { progress.add(percent); }
        @Override public void onStateChanged(String key, DownloadManager.DownloadState state) { states.add(state); }
    };

    /** The download notification's custom view as it shows now. */
    private View notificationView() {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        return shown.get(shown.size() - 1).contentView.apply(activity, new FrameLayout(activity));
    }

    /** Clicks a button of the download notification, as the user would. */
    private void clickNotificationButton(int buttonId) {
        notificationView().findViewById(buttonId).performClick();
        // Runs the main-thread work the click posts, so the pause or resume has taken effect
        // before the test checks state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void notificationPausesResumesAndCancelsTheDownload() throws Exception {
        // The config is served by the stub and reloaded before any launch, so the download sees
        // it.
        server.configJson = "{\"download_cancelable_switch\": 0}";
        ConfigManager.load();
        // A 40 ms delay per chunk slows the transfer enough for the pause to land midway through
        // the file.
        server.apkChunkDelayMs = 40;
        AdInfo ad = ((InterstitialAdImpl) loadInterstitial(AdServerStub.SPACE_INTERSTITIAL)).adInfo;
        File apk = ApkDownloader.apkFile(activity, ad);
        // Bytes go to this .tmp file until the download completes; only then does the APK path
        // exist.
        File partial = new File(apk.getPath() + ".tmp");

        // Cancel (the notification dismissed) stops the download and removes it.
        AdActivityLauncher.launch(activity, ad, null, 1, false, false, listener);
        assertTrue(waitFor(() -> !progress.isEmpty()));
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        // Sending the delete intent acts as the user dismissing the notification.
        shown.get(shown.size() - 1).deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // A cancel must also delete the partial file.
        assertTrue(waitFor(() -> states.contains(DownloadManager.DownloadState.CANCELED) && !partial.exists()));
        DownloadManager manager = AdActivityLauncher.downloadManager(activity);
        // With its task gone from the manager, a second launch starts from byte zero.
        assertFalse(manager.tasks.containsKey(DownloadKeys.keyOf(ad)));

        // Downloaded again from the start, paused midway from the notification, resumed from it.
        states.clear();
        progress.clear();
        AdActivityLauncher.launch(activity, ad, null, 1, false, false, listener);
        assertTrue(waitFor(() -> !progress.isEmpty()));
        clickNotificationButton(R.id.interactionPauseButton);
        assertTrue(waitFor(() -> states.contains(DownloadManager.DownloadState.PAUSED)));
        // The first 300 ms lets writes already in flight settle after PAUSED. The second 300 ms
        // must then see neither file growth nor new requests.
        Thread.sleep(300);
        long pausedAt = partial.length();
        int requests = server.callsTo("/files/app.apk").size();
        Thread.sleep(300);
        // Paused means stopped: no more bytes and no more requests.
        assertEquals(pausedAt, partial.length());
        assertEquals(requests, server.callsTo("/files/app.apk").size());
        // A length strictly between zero and the full size shows the pause came mid-file.
        assertTrue(pausedAt > 0 && pausedAt < ad.appInfo.fileSize);
        assertFalse(apk.exists());

        clickNotificationButton(R.id.interactionResumeButton);
        assertTrue(waitFor(() -> states.contains(DownloadManager.DownloadState.COMPLETED)));
        List<String> calls = server.callsTo("/files/app.apk");
        // The resumed request must ask for the rest of the file, for example "Range:bytes=4096-"
        // after pausing at 4096 bytes, so the download continues instead of restarting.
        assertTrue(calls.toString(), calls.get(calls.size() - 1).endsWith("Range:bytes=" + pausedAt + "-"));
        // Drops the chunk delay so the reference copy below downloads quickly.
        server.apkChunkDelayMs = 0;
        assertArrayEquals(readUrl(server.baseUrl() + "/files/app.apk"), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void brokenDownloadUrlEndsFailedWithTheErrorNotification() throws Exception {
        AdInfo ad = ((InterstitialAdImpl) loadInterstitial(AdServerStub.SPACE_INTERSTITIAL)).adInfo;
        // Points the ad at a path the server lacks, so the download fails.
        ad.appInfo.apkUrlInfo.url = server.baseUrl() + "/files/missing.apk";
        AdActivityLauncher.launch(activity, ad, null, 1, false, false, listener);
        assertTrue(waitFor(() -> states.contains(DownloadManager.DownloadState.FAILED)));
        assertFalse(states.contains(DownloadManager.DownloadState.COMPLETED));
        // The error notification replaces the progress one a second later.
        String error = activity.getString(R.string.tapad_download_error);
        // The text is read from the freshly inflated view each round, because the error
        // notification arrives later than FAILED.
        assertTrue(waitFor(() -> error.equals(((TextView) notificationView().findViewById(R.id.tv_content)).getText().toString())));
    }
}
