/*
 * Checks that app installs are tied to the banner ads that downloaded them. tapBanners loads
 * banners from AdServerStub, shows and taps each, and waits until one installer activity per
 * banner has started. The tests then install packages, either by broadcasting ACTION_PACKAGE_ADDED
 * or through the package-manager shadow, and read the resulting /event JSON bodies with events(),
 * which advances the main looper between reads. They check that events carry the ad's track id,
 * the time since download and the ad type, and that a package no ad downloaded gets neither field.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.LinearLayout;

import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import adserver.AdServerStub;

/**
 * Banners loaded from the ad-server stand-in and tapped download their ads' apps; each app's
 * install is then tracked for the ad that downloaded it, as a banner's.
 */
public class InstallTrackingTest extends SdkTestCase {

    /**
     * Loads that many banners, shows and taps each, and waits until their apps reach the installer.
     */
    private List<BannerAdImpl> tapBanners(int count) throws Exception {
        List<BannerAdImpl> banners = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each banner is loaded separately, so each gets its own ad and download.
            banners.add((BannerAdImpl) loadBanner(AdServerStub.SPACE_BANNER));
        }
        LinearLayout container = new LinearLayout(activity);
        activity.setContentView(container);
        for (BannerAdImpl banner : banners) {
            container.addView(banner.getBannerView());
            // Clicking the banner's content view starts that ad's app download.
            banner.component.contentView.getView().performClick();
        }
        // A one-element array serves as a counter the lambda can change.
        int[] installs = new int[1];
        waitFor(() -> {
            // Each activity started on the application counts as one installer launch; all pending
            // ones are drained each round, so the count only grows.
            while (shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                installs[0]++;
            }
            return installs[0] == count;
        });
        // waitFor's result is ignored, so the count is asserted here.
        assertEquals(count, installs[0]);
        return banners;
    }

    /**
     * The stand-in's events of that id, once there are count of them or 300 rounds have passed
     * (the main looper runs 100 ms of its time each round).
     */
    private List<JSONObject> events(String eventId, int count) throws Exception {
        List<JSONObject> events = new ArrayList<>();
        for (int i = 0; i < 300 && events.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The server's calls are re-read in full each round, so the list is rebuilt rather
            // than appended to.
            events.clear();
            for (String call : server.callsTo("/event")) {
                // The JSON body is taken from the first '{' of the logged call.
                JSONObject event = new JSONObject(call.substring(call.indexOf('{')));
                if (eventId.equals(event.optString("event"))) {
                    events.add(event);
                }
            }
        }
        return events;
    }

    @Test
    public void eachPackageAddedEventNamesTheAdThatDownloadedItsApp() throws Exception {
        List<BannerAdImpl> banners = tapBanners(2);
        // Each finished download's notification installs its own APK.
        Set<String> expected = new HashSet<>();
        for (BannerAdImpl banner : banners) {
            expected.add(ApkDownloader.apkFile(activity, banner.adInfo).getAbsolutePath());
        }
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Set<String> installing = new HashSet<>();
        waitFor(() -> {
            installing.clear();
            for (Notification notification : shadowOf(manager).getAllNotifications()) {
                // Only notifications whose content intent opens an activity are counted; their
                // "filePath" extra names the APK that the intent installs.
                if (notification.contentIntent != null
                        && shadowOf(notification.contentIntent).isActivityIntent()) {
                    installing.add(shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("filePath"));
                }
            }
            return installing.equals(expected);
        });
        assertEquals(expected, installing);

        for (String app : new String[] {banners.get(0).adInfo.appInfo.packageName,
                banners.get(1).adInfo.appInfo.packageName, "com.example.other"}) {
            // Broadcasts an add for both downloaded packages and for one that no ad downloaded.
            activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + app)));
        }

        // The events are sent apart, in any order: each is read by its package.
        Map<String, JSONObject> events = new HashMap<>();
        // Waits for three events with that id, one per broadcast package.
        for (JSONObject event : events("ab76d7c5", 3)) {
            // Keyed by package_name, since the events may arrive in any order.
            events.put(event.getString("package_name"), event);
        }
        assertEquals(3, events.size());
        for (BannerAdImpl banner : banners) {
            JSONObject event = events.get(banner.adInfo.appInfo.packageName);
            assertEquals(banner.adInfo.trackId, event.getString("ad_id"));
            // time_since_download must not be negative, which a later download time would produce.
            assertTrue(event.toString(), event.getLong("time_since_download") >= 0);
        }
        // An app no ad downloaded gets neither ad field.
        assertFalse(events.get("com.example.other").has("ad_id"));
        assertFalse(events.get("com.example.other").has("time_since_download"));
    }

    @Test
    public void aBannersDownloadIsTrackedAsABannerAndItsClickCarriesTheTriggerType() throws Exception {
        BannerAdImpl banner = tapBanners(1).get(0);
        // The banner tap's click track carries trigger_type=1.
        assertTrue(awaitCalls("/track/click", 1).get(0).contains("trigger_type=1"));

        PackageInfo installed = new PackageInfo();
        installed.packageName = banner.adInfo.appInfo.packageName;
        // Installing through the package-manager shadow, with no broadcast from the test, is
        // enough to produce the install_success event.
        shadowOf(activity.getPackageManager()).installPackage(installed);
        List<JSONObject> installs = events("install_success", 1);
        assertEquals(1, installs.size());
        // The event must name the ad type as Banner, since a banner started the download.
        assertEquals("Banner", installs.get(0).getString("ad_type"));
    }
}
