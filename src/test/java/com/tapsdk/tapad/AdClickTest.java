package com.tapsdk.tapad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.tapsdk.tapad.internal.ui.views.web.BrowserActivity;
import com.tapsdk.tapad.model.entities.AdInfo;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import adserver.AdServerStub;

/**
 * A click on an ad loaded from the ad-server stand-in: landing page, deep link, app download.
 */
public class AdClickTest extends SdkTestCase {

    @Test
    public void landingPageClickOpensBrowserAndReportsClick() throws Exception {
        AdInfo ad = ((InterstitialAdImpl) loadInterstitial(AdServerStub.SPACE_LANDING_PAGE)).adInfo;
        AdActivityLauncher.launch(activity, ad, null, 1, false, true, null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/files/landing.html", intent.getStringExtra(BrowserActivity.EXTRA_URL));
        awaitCalls("/track/click", 1);
        assertFalse(server.callsTo("/track/click").isEmpty());
    }

    @Test
    public void deepLinkClickSendsActionView() throws Exception {
        AdInfo ad = ((InterstitialAdImpl) loadInterstitial(AdServerStub.SPACE_DEEP_LINK)).adInfo;
        AdActivityLauncher.launch(activity, ad, null, 1, false, false, null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().startsWith("advertised://open?track_id="));
    }

    @Test
    public void downloadClickDownloadsApkAndSendsInstallIntent() throws Exception {
        AdInfo ad = ((InterstitialAdImpl) loadInterstitial(AdServerStub.SPACE_INTERSTITIAL)).adInfo;
        final List<DownloadManager.DownloadState> states = new CopyOnWriteArrayList<>();
        DownloadManager.DownloadListener listener = new DownloadManager.DownloadListener() {
            @Override public void onProgress(String key, int progress) { }
            @Override public void onStateChanged(String key, DownloadManager.DownloadState state) { states.add(state); }
        };
        AdActivityLauncher.launch(activity, ad, null, 1, false, false, listener);
        waitFor(() -> states.contains(DownloadManager.DownloadState.COMPLETED));
        assertTrue(states.toString(), states.contains(DownloadManager.DownloadState.COMPLETED));
        File apk = ApkDownloader.apkFile(activity, ad);
        assertArrayEquals(readUrl(server.baseUrl() + "/files/app.apk"), Files.readAllBytes(apk.toPath()));
        Intent install = null;
        for (int i = 0; i < 500 && install == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(install == null ? 10 : 0);
        }
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertFalse(shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().isEmpty());

        // The system has the app installed: InstallTracker's check finds it and reports it once.
        PackageInfo installed = new PackageInfo();
        installed.packageName = ad.appInfo.packageName;
        shadowOf(activity.getPackageManager()).installPackage(installed);
        for (int i = 0; i < 300 && !server.callsTo("/event").toString().contains("install_success"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        String events = server.callsTo("/event").toString();
        assertTrue(events, events.contains("install_success") && events.contains(ad.appInfo.packageName));
        assertEquals(events.indexOf("install_success"), events.lastIndexOf("install_success"));
    }
}
