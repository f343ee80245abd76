/*
 * Process-wide, thread-safe map from integer IDs to reward video listeners, plus the callback
 * interface those listeners implement for loading, errors, playback, closing and reward.
 */
package com.tapsdk.tapad;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 监听器注册表，存储整数ID到RewardVideoListener的映射
 */
public final class ListenerRegistry {
    /**
     * Static, so entries stay until they are removed explicitly.
     */
    public static final ConcurrentHashMap<Integer, RewardVideoListener> listeners = new ConcurrentHashMap<>();

    public interface RewardVideoListener {
        void onAdLoaded(TapRewardVideoAd tapRewardVideoAd);

        void onError(int code, String message);

        void onVideoReady();

        void onAdShow();

        void onAdClose();

        void onPlayStart(ClickEvent clickEvent);

        void onVideoError(VideoErrorInfo videoErrorInfo);

        void onVideoClose(VideoCloseInfo videoCloseInfo);

        void onPlayEnd(PlayEndInfo playEndInfo);

        void onReward(AdRequestConfig adRequestConfig);
    }
}
