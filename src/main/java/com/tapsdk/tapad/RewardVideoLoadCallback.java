/*
 * Receives the outcome of a reward video load task. On success it wraps the AdInfo in a
 * RewardVideoAdImpl and reports that one object to the listener as both loaded and cached. On
 * failure it passes the exception, listener and the request's space id to ErrorReporter.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * 激励视频加载回调
 */
public final class RewardVideoLoadCallback implements TaskUtils.TaskCallback<AdInfo> {
    public final AdRequest request;
    public final ListenerRegistry.RewardVideoListener adCallback;
    public final TapAdNative.RewardVideoAdListener listener;
    public final TapAdNativeImpl loader;

    public RewardVideoLoadCallback(AdRequest request, TapAdNative.RewardVideoAdListener listener, TapAdNativeImpl loader, ListenerRegistry.RewardVideoListener adCallback) {
        this.request = request;
        this.adCallback = adCallback;
        this.listener = listener;
        this.loader = loader;
    }

    @Override
    public final void onResult(AdInfo value) {
        // With no listener, the loaded AdInfo is dropped and no ad object is created.
        if (listener != null) {
            RewardVideoAdImpl ad = new RewardVideoAdImpl(request, loader, adCallback, value);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached(ad);
        }
    }

    @Override
    public final void onError(Exception e) {
        ErrorReporter.reportError(e, listener, request.spaceId, AdType.RewardedAd);
    }
}
