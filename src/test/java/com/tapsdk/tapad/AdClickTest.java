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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import adserver.AdServerStub;

/**
 * A click on an ad loaded from the ad-server stand-in: landing page, deep link, app download.
 */
public class AdClickTest extends SdkTestCase {

    private AdInfo load(long spaceId) throws InterruptedException {
        final List<TapInterstitialAd> ads = new CopyOnWriteArrayList<>();
        adNative().loadInterstitialAd(
                new AdRequest.Builder().withSpaceId(spaceId).build(), new TapAdNative.InterstitialAdListener() {
                    @Override public void onError(int code, String message) { }
                    @Override public void onInterstitialAdLoad(TapInterstitialAd ad) { ads.add(ad); }
                });
        for (int i = 0; i < 500 && ads.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((InterstitialAdImpl) ads.get(0)).adInfo;
    }

    @Test
    public void landingPageClickOpensBrowserAndReportsClick() throws Exception {
        AdInfo ad = load(AdServerStub.SPACE_LANDING_PAGE);
        AdActivityLauncher.launch(activity, ad, null, 1, false, true, null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/files/landing.html", intent.getStringExtra(BrowserActivity.EXTRA_URL));
        for (int i = 0; i < 300 && server.callsTo("/track/click").isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertFalse(server.callsTo("/track/click").isEmpty());
    }

    @Test
    public void deepLinkClickSendsActionView() throws Exception {
        AdInfo ad = load(AdServerStub.SPACE_DEEP_LINK);
        AdActivityLauncher.launch(activity, ad, null, 1, false, false, null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().startsWith("advertised://open?track_id="));
    }

    @Test
    public void downloadClickDownloadsApkAndSendsInstallIntent() throws Exception {
        AdInfo ad = load(AdServerStub.SPACE_INTERSTITIAL);
        final List<DownloadManager.DownloadState> states = new CopyOnWriteArrayList<>();
        DownloadManager.DownloadListener listener = new DownloadManager.DownloadListener() {
            @Override public void onProgress(String key, int progress) { }
            @Override public void onStateChanged(String key, DownloadManager.DownloadState state) { states.add(state); }
        };
        AdActivityLauncher.launch(activity, ad, null, 1, false, false, listener);
        for (int i = 0; i < 500 && !states.contains(DownloadManager.DownloadState.COMPLETED); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(states.toString(), states.contains(DownloadManager.DownloadState.COMPLETED));
        File apk = ApkDownloader.apkFile(activity, ad);
        try (InputStream in = new URL(server.baseUrl() + "/files/app.apk").openStream()) {
            ByteArrayOutputStream expected = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                expected.write(buffer, 0, read);
            }
            assertArrayEquals(expected.toByteArray(), Files.readAllBytes(apk.toPath()));
        }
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
