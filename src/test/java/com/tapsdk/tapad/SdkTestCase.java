/*
 * Base class for the SDK's Robolectric tests. Before each test, startServer starts an AdServerStub
 * and points the SDK's endpoints at it. It also resets debounce times, reloads config, clears
 * subscribers and static singletons, and builds a host activity; stopServer stops the stub
 * afterwards. A load helper starts the SDK, loads an ad through a TapAdNative over the host
 * activity, waits in awaitLoaded, and attaches a listener that appends short words to heard. show
 * and startedPage turn the intent the host activity started into a live page.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.tapsdk.tapad.model.entities.AdInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import adserver.AdServerStub;

/**
 * What the SDK's tests share: the ad-server stand-in the SDK is pointed at, a host activity, and
 * the SDK's process-wide state (and FileProvider's roots) made new, as each test runs in a new
 * application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
    /**
     * A media key of 64 characters: only with one this long does the splash path keep its encrypted
     * cache.
     */
    protected static final String LONG_KEY = "0123456789abcdef0123456789abcdef" + "fedcba9876543210fedcba9876543210";

    /**
     * A new stub for each test, started in startServer and stopped in stopServer.
     */
    protected AdServerStub server;
    /**
     * The host activity that every show starts its page from; startedPage reads the intents it
     * started.
     */
    protected Activity activity;
    /** What the media's listeners heard, in order. */
    protected final List<String> heard = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new AdServerStub();
        // This must come before anything that talks to the server, including ConfigManager.load
        // below, which reads its config from these endpoints.
        ServerConfig.Holder.INSTANCE.endpoints = new Endpoints(server.baseUrl());
        // The debounce times are static and outlive a test, so without this a request or show from
        // an earlier test could make this test's first request or show be refused.
        DebounceGuard.lastRequestTimes.clear();
        DebounceGuard.lastShowTimes.clear();
        // Reloads config from the new stub so that a configJson set in an earlier test does not
        // carry over.
        ConfigManager.load();
        // Subscribers left from an earlier test's application would otherwise also receive this
        // test's events.
        EventDispatcher.instance.subscribers.clear();
        // Each entry is "Class.field" under com.tapsdk.tapad; the static field is nulled by
        // reflection so the singleton is built again inside this test's application.
        for (String singleton : new String[] {"AdActivityLauncher.downloadManager", "DownloadEngine.instance"}) {
            // The dot is escaped because split takes a regular expression.
            String[] name = singleton.split("\\.");
            Field field = Class.forName("com.tapsdk.tapad." + name[0]).getDeclaredField(name[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // FileProvider keeps its roots in the private static map sCache; clearing it makes the
        // roots be read again for the new application's files.
        Field fileProviderRoots = FileProvider.class.getDeclaredField("sCache");
        fileProviderRoots.setAccessible(true);
        ((Map<?, ?>) fileProviderRoots.get(null)).clear();
        // Each test runs in a new application, so the notification's receiver is registered anew
        // and the lifecycle tracker follows the new application.
        DownloadNotificationManager.InstanceHolder.INSTANCE.receiverRegistered = false;
        // A notification a finished test's download posts late finds its id gone, and stays away.
        DownloadNotifier.notificationIds.clear();
        LifecycleEnvTracker.instance = null;
        // The cached bid answers are kept in the new application's preferences, not an earlier one's.
        CacheStore.appContext = null;
        CacheStore.instances.clear();
        // setup runs the activity through create, start and resume, so the host is resumed before
        // any ad is shown.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The SDK started as a media starts it, with the media key (only the splash path reads it). */
    protected static void startSdk(String mediaKey) {
        // The media id 42 and the name "test" are fixed; only the key differs between tests.
        TapAdSdk.init(org.robolectric.RuntimeEnvironment.getApplication(),
                new TapAdConfig.Builder().withMediaId(42L).withMediaName("test").withMediaKey(mediaKey).build());
    }

    /** The SDK started as a media starts it, and an ad native over the host activity. */
    protected TapAdNative adNative() {
        // Uses the short key "key"; a test that needs the splash path's encrypted cache passes
        // LONG_KEY to adNative(String) instead.
        return adNative("key");
    }

    /** The SDK started with the media key, and an ad native over the host activity. */
    protected TapAdNative adNative(String mediaKey) {
        startSdk(mediaKey);
        return TapAdManager.get().createAdNative(activity);
    }

    /**
     * Runs the main looper, 10 ms apart, until the condition holds or 500 rounds have passed, and
     * tells whether it holds.
     */
    protected static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        return waitFor(500, condition);
    }

    /**
     * Runs the main looper, 10 ms apart, for up to that many rounds, as waitFor(condition) does.
     */
    protected static boolean waitFor(int rounds, BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round, so one that already holds returns at once
        // without sleeping or idling, and with zero rounds the result is just the condition's
        // current value.
        for (int i = 0; i < rounds && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            // The sleep lets background threads post their results, and idle then runs whatever
            // has reached the main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more so that a condition that turned true in the last round still counts;
        // 500 rounds is at least 5 s of sleep.
        return condition.getAsBoolean();
    }

    /**
     * The stand-in's calls to the path prefix, once it has at least count of them or 300 rounds
     * 10 ms apart have passed (the main looper is not run meanwhile).
     */
    protected List<String> awaitCalls(String pathPrefix, int count) throws InterruptedException {
        return awaitCalls(300, pathPrefix, count);
    }

    /**
     * The stand-in's calls to the path prefix, waited for up to that many rounds, as
     * awaitCalls(pathPrefix, count) does.
     */
    protected List<String> awaitCalls(int rounds, String pathPrefix, int count) throws InterruptedException {
        // This loop only sleeps, so nothing posted to the main looper runs while it waits; calls
        // that depend on looper work must have been triggered before this is called.
        for (int i = 0; i < rounds && server.callsTo(pathPrefix).size() < count; i++) {
            Thread.sleep(10);
        }
        // Returns all the calls seen, which may be fewer than count once the rounds run out; the
        // caller's asserts then fail with the list.
        return server.callsTo(pathPrefix);
    }

    /**
     * Waits until the load's listener put its ad into loaded[0] or wrote an error into heard, and
     * returns the ad.
     */
    protected <T> T awaitLoaded(T[] loaded) throws InterruptedException {
        // Either outcome ends the wait: a load error writes into heard, so an empty heard with a
        // null loaded[0] means the ad is still loading.
        waitFor(() -> loaded[0] != null || !heard.isEmpty());
        // The message is heard's contents, so a failed load shows its error code.
        assertNotNull(heard.toString(), loaded[0]);
        return loaded[0];
    }

    /**
     * Loads a rewarded ad (reward: 5 coins) for the space and sets a listener that writes what it
     * hears into heard.
     */
    protected TapRewardVideoAd loadRewarded(long spaceId) throws InterruptedException {
        final TapRewardVideoAd[] loaded = new TapRewardVideoAd[1];
        // adNative() calls init each time, so every load starts the SDK with the key "key".
        adNative().loadRewardVideoAd(
                new AdRequest.Builder().withSpaceId(spaceId).withRewardName("coins").withRewardAmount(5).build(),
                new TapAdNative.RewardVideoAdListener() {
                    @Override public void onError(int code, String message) { heard.add("error " + code); }
                    @Override public void onRewardVideoAdLoad(TapRewardVideoAd ad) { loaded[0] = ad; }
                    // The cached callback is ignored; the wait ends on the load alone.
                    @Override public void onRewardVideoCached(TapRewardVideoAd ad) { }
                });
        awaitLoaded(loaded).setRewardAdInteractionListener(new TapRewardVideoAd.RewardAdInteractionListener() {
            @Override public void onAdShow(TapRewardVideoAd ad) { heard.add("show"); }
            @Override public void onAdValidShow(TapRewardVideoAd ad) { heard.add("validShow"); }
            @Override public void onAdClose(TapRewardVideoAd ad) { heard.add("close"); }
            @Override public void onVideoComplete(TapRewardVideoAd ad) { heard.add("complete"); }
            @Override public void onVideoError(TapRewardVideoAd ad) { heard.add("videoError"); }
            @Override public void onRewardVerify(TapRewardVideoAd ad, boolean verify, int amount, String name, int code, String msg) {
                // Recorded as "reward <verify> <amount> <name>", for example "reward true 5 coins"
                // for the request above; the code and msg are dropped.
                heard.add("reward " + verify + " " + amount + " " + name);
            }
            @Override public void onSkippedVideo(TapRewardVideoAd ad) { heard.add("skip"); }
            @Override public void onAdClick(TapRewardVideoAd ad) { heard.add("click"); }
        });
        return loaded[0];
    }

    /**
     * Loads an interstitial ad for the space and sets a listener that writes what it hears into
     * heard.
     */
    protected TapInterstitialAd loadInterstitial(long spaceId) throws InterruptedException {
        final TapInterstitialAd[] loaded = new TapInterstitialAd[1];
        adNative().loadInterstitialAd(
                new AdRequest.Builder().withSpaceId(spaceId).build(),
                new TapAdNative.InterstitialAdListener() {
                    @Override public void onError(int code, String message) { heard.add("error " + code); }
                    @Override public void onInterstitialAdLoad(TapInterstitialAd ad) { loaded[0] = ad; }
                });
        // A show error is recorded as a bare "error", unlike a load error, which also records the
        // code.
        awaitLoaded(loaded).setInteractionListener(new TapInterstitialAd.InterstitialAdInteractionListener() {
            @Override public void onAdShow() { heard.add("show"); }
            @Override public void onAdValidShow() { heard.add("validShow"); }
            @Override public void onAdClick() { heard.add("click"); }
            @Override public void onAdClose() { heard.add("close"); }
            @Override public void onAdError() { heard.add("error"); }
        });
        return loaded[0];
    }

    /** Loads a banner ad for the space and sets a listener that writes what it hears into heard. */
    protected TapBannerAd loadBanner(long spaceId) throws InterruptedException {
        final TapBannerAd[] loaded = new TapBannerAd[1];
        adNative().loadBannerAd(
                new AdRequest.Builder().withSpaceId(spaceId).build(),
                new TapAdNative.BannerAdListener() {
                    @Override public void onError(int code, String message) { heard.add("error " + code); }
                    @Override public void onBannerAdLoad(TapBannerAd ad) { loaded[0] = ad; }
                });
        awaitLoaded(loaded).setBannerInteractionListener(new TapBannerAd.BannerInteractionListener() {
            @Override public void onAdShow() { heard.add("show"); }
            @Override public void onAdValidShow() { heard.add("validShow"); }
            @Override public void onAdClick() { heard.add("click"); }
            @Override public void onAdClose() { heard.add("close"); }
        });
        return loaded[0];
    }

    /** Shows the rewarded ad on the host activity and builds the page it started. */
    protected <T extends Activity> T show(TapRewardVideoAd ad, Class<T> page) {
        // showRewardVideoAd starts an intent from the host activity, and startedPage picks that
        // intent up.
        ad.showRewardVideoAd(activity);
        return startedPage(page).get();
    }

    /**
     * Builds the page the host activity started last, after checking that the intent is for that
     * page.
     */
    protected <T extends Activity> ActivityController<T> startedPage(Class<T> page) {
        // getNextStartedActivity removes the intent it returns, so each page can be built only
        // once; if nothing was started it returns null, and the next line then fails on
        // getComponent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Comparing class names makes a show that starts the wrong page, such as portrait instead
        // of landscape, fail here.
        assertEquals(page.getName(), started.getComponent().getClassName());
        // The page is built with the real intent and its extras, then set up through resume.
        return Robolectric.buildActivity(page, started).setup();
    }

    /**
     * The ad's first video as ShadowMediaPlayer knows it (the stand-in's few bytes are no video).
     */
    protected static DataSource video(AdInfo adInfo) {
        // ShadowMediaPlayer keys its media by DataSource, so addMediaInfo and addException
        // registered under this key apply once the player is given this URL.
        return DataSource.toDataSource(adInfo.materialInfo.videoInfoList.get(0).videoUrl);
    }

    /** The bytes the URL serves. */
    protected static byte[] readUrl(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            // readAllBytes reads to the end of the stream, and the try-with-resources closes it.
            return in.readAllBytes();
        }
    }

    @After
    public void stopServer() {
        // Each test's stub is stopped here, and the next test's startServer starts a new one.
        server.stop();
    }
}
