/*
 * Turns the outcome of an asynchronous banner fetch into listener calls. A loaded AdInfo becomes a
 * BannerAdImpl passed to onBannerAdLoad. If the owning TapAdNativeImpl no longer has its context,
 * the listener gets a CONTEXT_NULL error instead. An exception goes to ErrorReporter as a Banner
 * error for the request's space id.
 */
package com.tapsdk.tapad;

import android.content.Context;

import com.tapsdk.tapad.model.entities.AdInfo;

import java.util.Map;

public final class BannerAdLoadCallback implements TaskUtils.TaskCallback<AdInfo> {
    public final TapAdNativeImpl owner;
    public final TapAdNative.BannerAdListener bannerAdListener;
    public final AdRequest requestWrapper;

    /**
     * Static bridge into the private dispatchBiddingResult, which only forwards to the owner's
     * reportBiddingResult.
     */
    public static void callDispatchBiddingResult(BannerAdLoadCallback callback, AdType adType, boolean isWin, AdInfo adInfo, Map params) {
        callback.dispatchBiddingResult(adType, isWin, adInfo, params);
    }

    private void dispatchBiddingResult(AdType adType, boolean isWin, AdInfo adInfo, Map params) {
        this.owner.reportBiddingResult(adType, isWin, adInfo, params);
    }

    public BannerAdLoadCallback(TapAdNativeImpl impl, TapAdNative.BannerAdListener listener, AdRequest request) {
        this.owner = impl;
        this.bannerAdListener = listener;
        this.requestWrapper = request;
    }

    @Override
    public final void onResult(AdInfo info) {
        // The owner holds its context weakly, so this can be null once the context has been
        // collected.
        Context context = this.owner.getContext();
        if (context == null) {
            this.bannerAdListener.onError(SdkErrorCode.CONTEXT_NULL.code, "Context 为空");
        } else {
            BannerAdImpl bannerAd = new BannerAdImpl(context, info,
                    new CallbackRelays.Relay(this, 9));
            this.bannerAdListener.onBannerAdLoad(bannerAd);
        }
    }

    @Override
    public final void onError(Exception exception) {
        ErrorReporter.reportError(exception, this.bannerAdListener, this.requestWrapper.spaceId, AdType.Banner);
    }
}
