/*
 * Reward video ad handle given to the media. showRewardVideoAd registers a fresh PageCallback in
 * the static ListenerRegistry.listeners map, keyed by its hash code. It packs the ad, request and
 * ad type into the intent and starts the page. Each page event goes first to the load-time
 * adCallback, then to the interaction listener under the media's event names.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * 激励视频广告实现
 * Shows its ad in the page that TapAdNativeImpl.buildAdActivityIntent picks. The page finds its
 * callback in ListenerRegistry under the "c_id" extra and reports through it; the callback passes
 * each event to the load's own callback, if the ad was loaded with one, and then to the media's
 * interaction listener.
 */
public final class RewardVideoAdImpl implements TapRewardVideoAd {
    public final AdRequest request;
    public final TapAdNativeImpl adNative;
    public final ListenerRegistry.RewardVideoListener adCallback;
    public final AdInfo adInfo;
    /**
     * Not final and read per event, so a listener set after the show still hears later events.
     */
    public TapRewardVideoAd.RewardAdInteractionListener interactionListener;

    public RewardVideoAdImpl(AdRequest request, TapAdNativeImpl adNative, AdInfo adInfo) {
        // Without a load callback, only the interaction listener hears events.
        this(request, adNative, null, adInfo);
    }

    public RewardVideoAdImpl(AdRequest request, TapAdNativeImpl adNative, ListenerRegistry.RewardVideoListener adCallback, AdInfo adInfo) {
        this.request = request;
        this.adNative = adNative;
        this.adCallback = adCallback;
        this.adInfo = adInfo;
    }

    @Override
    public void setRewardAdInteractionListener(TapRewardVideoAd.RewardAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        // A null activity or ad returns silently; no callback hears of it.
        if (activity == null || this.adInfo == null) {
            return;
        }
        Intent intent = TapAdNativeImpl.buildAdActivityIntent(activity, this.adInfo);
        // A new callback for each show, so every page start has its own registration.
        ListenerRegistry.RewardVideoListener callback = new PageCallback(this);
        Bundle bundle = new Bundle();
        // Registered under its hash code like the interstitial's callback; the page reads it back
        // through "c_id".
        if (callback.hashCode() != Integer.MIN_VALUE) {
            int callbackId = callback.hashCode();
            // The entry is not removed here, so the map keeps this callback, and through it this
            // ad, until removed elsewhere.
            ListenerRegistry.listeners.put(callbackId, callback);
            // When skipped, the page falls back to its MIN_VALUE default for "c_id".
            bundle.putInt("c_id", callbackId);
        }
        bundle.putParcelable("data", this.adInfo);
        bundle.putParcelable("request", this.request);
        bundle.putString("adType", "RewardedAd");
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * The page's callback for one show. The reward's amount and name come from the request; the
     * video being ready is the valid show, a closed video the skip, a play start the click.
     */
    public static final class PageCallback implements ListenerRegistry.RewardVideoListener {
        public final RewardVideoAdImpl ad;

        public PageCallback(RewardVideoAdImpl ad) {
            this.ad = ad;
        }

        @Override
        public void onAdLoaded(TapRewardVideoAd tapRewardVideoAd) {
            if (ad.adCallback != null) {
                ad.adCallback.onAdLoaded(tapRewardVideoAd);
            }
        }

        @Override
        public void onError(int code, String message) {
            if (ad.adCallback != null) {
                ad.adCallback.onError(code, message);
            }
        }

        @Override
        public void onVideoReady() {
            if (ad.adCallback != null) {
                ad.adCallback.onVideoReady();
            }
            // The media receives the ready video as its valid show.
            if (ad.interactionListener != null) {
                ad.interactionListener.onAdValidShow(ad);
            }
        }

        @Override
        public void onAdShow() {
            if (ad.adCallback != null) {
                ad.adCallback.onAdShow();
            }
            if (ad.interactionListener != null) {
                ad.interactionListener.onAdShow(ad);
            }
        }

        @Override
        public void onAdClose() {
            if (ad.adCallback != null) {
                ad.adCallback.onAdClose();
            }
            if (ad.interactionListener != null) {
                ad.interactionListener.onAdClose(ad);
            }
        }

        @Override
        public void onPlayStart(ClickEvent clickEvent) {
            if (ad.adCallback != null) {
                ad.adCallback.onPlayStart(clickEvent);
            }
            if (ad.interactionListener != null) {
                // The media receives a play start as a click.
                ad.interactionListener.onAdClick(ad);
            }
        }

        @Override
        public void onVideoError(VideoErrorInfo videoErrorInfo) {
            if (ad.adCallback != null) {
                ad.adCallback.onVideoError(videoErrorInfo);
            }
            if (ad.interactionListener != null) {
                ad.interactionListener.onVideoError(ad);
            }
        }

        @Override
        public void onVideoClose(VideoCloseInfo videoCloseInfo) {
            if (ad.adCallback != null) {
                ad.adCallback.onVideoClose(videoCloseInfo);
            }
            if (ad.interactionListener != null) {
                // Every video close reaches the media as a skip, whatever videoCloseInfo holds.
                ad.interactionListener.onSkippedVideo(ad);
            }
        }

        @Override
        public void onPlayEnd(PlayEndInfo playEndInfo) {
            if (ad.adCallback != null) {
                ad.adCallback.onPlayEnd(playEndInfo);
            }
            if (ad.interactionListener != null) {
                // The media receives the play end as the video completing.
                ad.interactionListener.onVideoComplete(ad);
            }
        }

        @Override
        public void onReward(AdRequestConfig adRequestConfig) {
            if (ad.adCallback != null) {
                ad.adCallback.onReward(adRequestConfig);
            }
            if (ad.interactionListener != null) {
                // The reward the page hands: the request's amount and name, none without one
                Object amount = adRequestConfig.params.get("reward_amount");
                // The amount is unboxed from params: a missing key gives 0, and a non-Integer
                // value throws ClassCastException. A missing name gives null. Example: params
                // {reward_amount: 10, reward_name: "coins"} gives onRewardVerify(ad, true, 10,
                // "coins", 0, null).
                ad.interactionListener.onRewardVerify(ad, true, amount != null ? (Integer) amount : 0,
                        (String) adRequestConfig.params.get("reward_name"), 0, null);
            }
        }
    }
}
