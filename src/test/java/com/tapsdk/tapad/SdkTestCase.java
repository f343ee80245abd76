package com.tapsdk.tapad;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import adserver.AdServerStub;

/**
 * What the SDK's tests share: the ad-server stand-in the SDK is pointed at, a host activity, and
 * the SDK's process-wide state (and FileProvider's roots) made new, as each test runs in a new
 * application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
    protected AdServerStub server;
    protected Activity activity;
    /** What the media's listeners heard, in order. */
    protected final List<String> heard = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new AdServerStub();
        ServerConfig.Holder.INSTANCE.endpoints = new Endpoints(server.baseUrl());
        DebounceGuard.lastRequestTimes.clear();
        DebounceGuard.lastShowTimes.clear();
        ConfigManager.load();
        EventDispatcher.instance.subscribers.clear();
        for (String singleton : new String[] {"AdActivityLauncher.downloadManager", "DownloadEngine.instance"}) {
            String[] name = singleton.split("\\.");
            Field field = Class.forName("com.tapsdk.tapad." + name[0]).getDeclaredField(name[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        Field fileProviderRoots = FileProvider.class.getDeclaredField("sCache");
        fileProviderRoots.setAccessible(true);
        ((Map<?, ?>) fileProviderRoots.get(null)).clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The SDK started as a media starts it, and an ad native over the host activity. */
    protected TapAdNative adNative() {
        TapAdSdk.init(org.robolectric.RuntimeEnvironment.getApplication(),
                new TapAdConfig.Builder().withMediaId(42L).withMediaName("test").withMediaKey("key").build());
        return TapAdManager.get().createAdNative(activity);
    }

    /**
     * Loads a rewarded ad (reward: 5 coins) for the space and sets a listener that writes what it
     * hears into heard.
     */
    protected TapRewardVideoAd loadRewarded(long spaceId) throws InterruptedException {
        final TapRewardVideoAd[] loaded = new TapRewardVideoAd[1];
        adNative().loadRewardVideoAd(
                new AdRequest.Builder().withSpaceId(spaceId).withRewardName("coins").withRewardAmount(5).build(),
                new TapAdNative.RewardVideoAdListener() {
                    @Override public void onError(int code, String message) { heard.add("error " + code); }
                    @Override public void onRewardVideoAdLoad(TapRewardVideoAd ad) { loaded[0] = ad; }
                    @Override public void onRewardVideoCached(TapRewardVideoAd ad) { }
                });
        for (int i = 0; i < 500 && loaded[0] == null && heard.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(heard.toString(), loaded[0]);
        loaded[0].setRewardAdInteractionListener(new TapRewardVideoAd.RewardAdInteractionListener() {
            @Override public void onAdShow(TapRewardVideoAd ad) { heard.add("show"); }
            @Override public void onAdValidShow(TapRewardVideoAd ad) { heard.add("validShow"); }
            @Override public void onAdClose(TapRewardVideoAd ad) { heard.add("close"); }
            @Override public void onVideoComplete(TapRewardVideoAd ad) { heard.add("complete"); }
            @Override public void onVideoError(TapRewardVideoAd ad) { heard.add("videoError"); }
            @Override public void onRewardVerify(TapRewardVideoAd ad, boolean verify, int amount, String name, int code, String msg) {
                heard.add("reward " + verify + " " + amount + " " + name);
            }
            @Override public void onSkippedVideo(TapRewardVideoAd ad) { heard.add("skip"); }
            @Override public void onAdClick(TapRewardVideoAd ad) { heard.add("click"); }
        });
        return loaded[0];
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
