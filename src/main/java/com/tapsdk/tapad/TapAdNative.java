/*
 * The interface the media uses to request ads: each load call takes an AdRequest and a listener of
 * the matching type. The listener hears either the loaded ad through its own callback or a failure
 * through onError, with a code and a message. The same object also carries bidding reports and
 * loss notices, and pause, resume and dispose for the host to call.
 */
package com.tapsdk.tapad;

import android.content.Context;

import com.tapsdk.tapad.model.entities.AdInfo;

import java.util.List;
import java.util.Map;

/**
 * The media's entry to the SDK's ads: TapAdManager.get().createAdNative(activity) returns one.
 */
public interface TapAdNative {
    Context getContext();

    void loadRewardVideoAd(AdRequest request, RewardVideoAdListener listener);

    void loadSplashAd(AdRequest request, SplashAdListener listener);

    void loadBannerAd(AdRequest request, BannerAdListener listener);

    void loadFeedAd(AdRequest request, FeedAdListener listener);

    void loadInterstitialAd(AdRequest request, InterstitialAdListener listener);

    void reportBiddingResult(AdType adType, boolean isWin, AdInfo adInfo, Map<String, Object> params);

    void sendLossNotification(String trackBackInfo, Map<String, Object> params);

    int canSwitchPassiveConnection();

    void pause();

    void resume();

    void dispose();

    /**
     * What every load listener hears when its load fails.
     */
    interface AdLoadListener {
        void onError(int code, String message);
    }

    interface RewardVideoAdListener extends AdLoadListener {
        void onRewardVideoAdLoad(TapRewardVideoAd ad);

        void onRewardVideoCached(TapRewardVideoAd ad);
    }

    interface SplashAdListener extends AdLoadListener {
        void onSplashAdLoad(TapSplashAd ad);
    }

    interface BannerAdListener extends AdLoadListener {
        void onBannerAdLoad(TapBannerAd ad);
    }

    interface FeedAdListener extends AdLoadListener {
        /**
         * Feed loads hand over a list, so one request may bring several ads.
         */
        void onFeedAdLoad(List<TapFeedAd> ads);
    }

    interface InterstitialAdListener extends AdLoadListener {
        void onInterstitialAdLoad(TapInterstitialAd ad);
    }
}
