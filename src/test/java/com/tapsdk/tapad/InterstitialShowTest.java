package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.stub.activity.Stub_Portrait_Activity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import adserver.AdServerStub;

/**
 * A loaded interstitial, shown on an activity, starts its page with the ad, the request and the id
 * of its registered callback; the callback reports to the media's listener and frees the track id.
 */
public class InterstitialShowTest extends SdkTestCase {
    private final List<String> heard = new ArrayList<>();

    private TapInterstitialAd load() throws InterruptedException {
        TapAdSdk.init(org.robolectric.RuntimeEnvironment.getApplication(),
                new TapAdConfig.Builder().withMediaId(42L).withMediaName("test").withMediaKey("key").build());
        final TapInterstitialAd[] loaded = new TapInterstitialAd[1];
        TapAdManager.get().createAdNative(activity).loadInterstitialAd(
                new AdRequest.Builder().withSpaceId(AdServerStub.SPACE_INTERSTITIAL).build(),
                new TapAdNative.InterstitialAdListener() {
                    @Override public void onError(int code, String message) { heard.add("error " + code); }
                    @Override public void onInterstitialAdLoad(TapInterstitialAd ad) { loaded[0] = ad; }
                });
        for (int i = 0; i < 500 && loaded[0] == null && heard.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(heard.toString(), loaded[0]);
        return loaded[0];
    }

    @Test
    public void showStartsThePageAndItsCallbackReportsAndFreesTheAd() throws Exception {
        TapInterstitialAd ad = load();
        ad.setInteractionListener(new TapInterstitialAd.InterstitialAdInteractionListener() {
            @Override public void onAdShow() { heard.add("show"); }
            @Override public void onAdValidShow() { heard.add("validShow"); }
            @Override public void onAdClick() { heard.add("click"); }
            @Override public void onAdClose() { heard.add("close"); }
            @Override public void onAdError() { heard.add("error"); }
        });
        ad.show(activity);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Stub_Portrait_Activity.class.getName(), started.getComponent().getClassName());
        AdInfo shownAd = started.getParcelableExtra("data");
        assertEquals(((InterstitialAdImpl) ad).adInfo.trackId, shownAd.trackId);
        AdRequest shownRequest = started.getParcelableExtra("request");
        assertEquals(AdServerStub.SPACE_INTERSTITIAL, shownRequest.spaceId);
        AdCallbackRegistry.Listener callback = AdCallbackRegistry.callbacks.get(started.getIntExtra("c_id", -1));
        assertNotNull(callback);

        // While the page is open, another show of the same ad starts nothing.
        DebounceGuard.lastShowTimes.clear();
        ad.show(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());

        callback.onAdShow();
        callback.onAdValidShow();
        callback.onAdClick();
        callback.onAdClose();
        assertEquals("[show, validShow, click, close]", heard.toString());
        TapAdNativeImpl adNative = ((InterstitialAdImpl) ad).manager;
        assertFalse(adNative.activeInterstitialIds.containsKey(shownAd.trackId));
    }
}
