/*
 * Tests of the SDK's load calls against the local ad-server stub. One Result object implements
 * every load listener and records the ads or the error code it hears; await runs until something
 * arrives. assertServed checks that an ad's fields came from the stub for the requested space and
 * that a bid request with media id 42 was sent. Further tests cover failed loads, the debounce
 * switch from server config, and a splash cache that depends on the media key's length.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tapsdk.tapad.model.entities.AdInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import adserver.AdServerStub;

/**
 * The five loads through the SDK's own API against the ad-server stand-in on 127.0.0.1.
 */
public class AdLoadTest extends SdkTestCase {

    /** What a listener heard: the ads, or the error code. */
    private static final class Result implements TapAdNative.RewardVideoAdListener, TapAdNative.SplashAdListener,
            TapAdNative.BannerAdListener, TapAdNative.FeedAdListener, TapAdNative.InterstitialAdListener {
        final List<Object> ads = new ArrayList<>();
        /**
         * Stays null until onError runs; await treats any non-null code as an outcome.
         */
        Integer errorCode;

        @Override public void onError(int code, String message) { errorCode = code; }
        @Override public void onRewardVideoAdLoad(TapRewardVideoAd ad) { ads.add(ad); }
        /**
         * Caching adds nothing, so await returns on the load callback alone.
         */
        @Override public void onRewardVideoCached(TapRewardVideoAd ad) { }
        @Override public void onSplashAdLoad(TapSplashAd ad) { ads.add(ad); }
        @Override public void onBannerAdLoad(TapBannerAd ad) { ads.add(ad); }
        @Override public void onFeedAdLoad(List<TapFeedAd> list) { ads.addAll(list); }
        @Override public void onInterstitialAdLoad(TapInterstitialAd ad) { ads.add(ad); }

        /** Runs the main looper until the listener has heard something. */
        Result await() throws InterruptedException {
            // waitFor comes from SdkTestCase; the condition holds on the first ad or the first
            // error.
            waitFor(() -> !ads.isEmpty() || errorCode != null);
            return this;
        }
    }

    private static AdRequest request(long spaceId) {
        return new AdRequest.Builder().withSpaceId(spaceId).build();
    }

    private void assertServed(AdInfo info, long spaceId) {
        // The stub's track ids start with track-, the space id and a dash, for example track-1001-
        // for space 1001. The id itself is the failure message.
        assertTrue(info.trackId, info.trackId.startsWith("track-" + spaceId + "-"));
        assertEquals(spaceId, info.spaceId.longValue());
        assertTrue(info.materialInfo.title.endsWith("for space " + spaceId));
        assertEquals(server.baseUrl() + "/files/image.png", info.materialInfo.imageInfoList.get(0).imageUrl);
        assertEquals(42L, info.mediaId);
        boolean bid = false;
        // Any single bid request for this space with media 42 is enough; the whole list is printed
        // on failure.
        for (AdServerStub.BidRequest request : server.bidRequests) {
            bid |= request.spaceId == spaceId && request.mediaId == 42L;
        }
        assertTrue(server.bidRequests.toString(), bid);
    }

    @Test
    public void eachLoadHandsItsListenerTheServersAd() throws Exception {
        TapAdNative ads = adNative(LONG_KEY);
        Result rewarded = new Result();
        ads.loadRewardVideoAd(request(AdServerStub.SPACE_REWARDED), rewarded);
        AdInfo rewardedInfo = ((RewardVideoAdImpl) rewarded.await().ads.get(0)).adInfo;
        assertServed(rewardedInfo, AdServerStub.SPACE_REWARDED);
        assertEquals(server.baseUrl() + "/files/video.mp4", rewardedInfo.materialInfo.videoInfoList.get(0).videoUrl);

        Result interstitial = new Result();
        ads.loadInterstitialAd(request(AdServerStub.SPACE_INTERSTITIAL), interstitial);
        assertServed(((InterstitialAdImpl) interstitial.await().ads.get(0)).adInfo, AdServerStub.SPACE_INTERSTITIAL);

        Result splash = new Result();
        ads.loadSplashAd(request(AdServerStub.SPACE_SPLASH), splash);
        assertServed(((SplashAdWrapper) splash.await().ads.get(0)).adInfo, AdServerStub.SPACE_SPLASH);

        Result banner = new Result();
        ads.loadBannerAd(request(AdServerStub.SPACE_BANNER), banner);
        assertServed(((BannerAdImpl) banner.await().ads.get(0)).adInfo, AdServerStub.SPACE_BANNER);

        Result feed = new Result();
        ads.loadFeedAd(request(AdServerStub.SPACE_FEED), feed);
        // The feed load gives three ads, and the last one is checked against the stub.
        assertEquals(3, feed.await().ads.size());
        assertServed(((FeedAdImpl) feed.ads.get(2)).adInfo, AdServerStub.SPACE_FEED);
    }

    @Test
    public void failedLoadsEndInErrorCodes() throws Exception {
        TapAdNative ads = adNative(LONG_KEY);
        // The empty space ends in the common no-ad code, and space id 0 is rejected with the
        // invalid-space-id code.
        assertEquals(Integer.valueOf(ErrorCode.COMMON_NO_AD_ERROR.errorType.code),
                awaitRewarded(ads, AdServerStub.SPACE_EMPTY).errorCode);
        assertEquals(Integer.valueOf(SdkErrorCode.INVALID_SPACE_ID.code), awaitRewarded(ads, 0L).errorCode);

        // With the stub stopped, the banner request cannot connect, and the listener hears the
        // network error code.
        server.stop();
        Result banner = new Result();
        ads.loadBannerAd(request(AdServerStub.SPACE_BANNER), banner);
        assertEquals(Integer.valueOf(SdkErrorCode.NETWORK_ERROR.code), banner.await().errorCode);
    }

    @Test
    public void debounceSwitchFromServerConfigRejectsAQuickSecondRewardedLoad() throws Exception {
        TapAdNative ads = adNative(LONG_KEY);
        // Before the config change, two loads issued back to back both get an ad.
        Result[] off = quickRewardedPair(ads);
        assertEquals(1, off[0].await().ads.size());
        assertEquals(1, off[1].await().ads.size());

        // The switch comes from server config, so the stub's config is changed and loaded again
        // before the second pair.
        server.configJson = "{\"ad_show_debounce_switch\": true}";
        ConfigManager.load();
        Result[] on = quickRewardedPair(ads);
        // With the switch on, the second load is refused with code 103004 while the first still
        // gets its ad.
        assertEquals(Integer.valueOf(103004), on[1].await().errorCode);
        assertEquals(1, on[0].await().ads.size());
    }

    private static Result[] quickRewardedPair(TapAdNative ads) {
        Result[] results = {new Result(), new Result()};
        // Both loads are issued before either is awaited, so they overlap.
        ads.loadRewardVideoAd(request(AdServerStub.SPACE_REWARDED), results[0]);
        ads.loadRewardVideoAd(request(AdServerStub.SPACE_REWARDED), results[1]);
        return results;
    }

    @Test
    public void splashServesItsEncryptedCacheOnlyWithALongMediaKey() throws Exception {
        TapAdNative ads = adNative(LONG_KEY);
        Result first = new Result();
        ads.loadSplashAd(request(AdServerStub.SPACE_SPLASH), first);
        AdInfo firstAd = ((SplashAdWrapper) first.await().ads.get(0)).adInfo;
        Result second = new Result();
        ads.loadSplashAd(request(AdServerStub.SPACE_SPLASH), second);
        AdInfo secondAd = ((SplashAdWrapper) second.await().ads.get(0)).adInfo;
        // Only one bid request reached the server, so the second splash needed none, yet its track
        // id differs from the first.
        assertEquals(1, server.bidRequests.size());
        assertTrue(!firstAd.trackId.equals(secondAd.trackId));

        Result shortKey = new Result();
        // A new native with a short media key ends in the no-ad code and makes no bid request
        // either.
        adNative("short-key").loadSplashAd(request(AdServerStub.SPACE_SPLASH), shortKey);
        assertEquals(Integer.valueOf(ErrorCode.COMMON_NO_AD_ERROR.errorType.code), shortKey.await().errorCode);
        assertEquals(1, server.bidRequests.size());
    }

    /**
     * Loads a rewarded ad for the space and returns once it has an ad or an error code.
     */
    private static Result awaitRewarded(TapAdNative ads, long spaceId) throws InterruptedException {
        Result result = new Result();
        ads.loadRewardVideoAd(request(spaceId), result);
        return result.await();
    }
}
