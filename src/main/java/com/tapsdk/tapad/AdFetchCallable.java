/*
 * Lets a fetch run on an executor: call dispatches on the mode to one of TapAdNativeImpl's static
 * fetch methods and returns its result as Object, so the caller casts by the mode it chose. The
 * mode is only checked inside call, where an unknown value throws IllegalArgumentException.
 */
package com.tapsdk.tapad;

import java.util.concurrent.Callable;

/**
 * One ad load as a task: the mode picks TapAdNativeImpl's fetch. 0 banner, 1 interstitial,
 * 2 splash, 3 rewarded (reload), 4 feed list, 5 rewarded.
 */
public final class AdFetchCallable implements Callable<Object> {
    private final TapAdNativeImpl impl;
    private final AdRequest request;
    private final int mode;

    public AdFetchCallable(TapAdNativeImpl impl, AdRequest request, int mode) {
        this.impl = impl;
        this.request = request;
        this.mode = mode;
    }

    @Override
    public Object call() {
        switch (mode) {
            case 0:
                return TapAdNativeImpl.callFetchBannerAdInfo(impl, request);
            case 1:
                return TapAdNativeImpl.callFetchInterstitialAdInfo(impl, request);
            case 2:
                return TapAdNativeImpl.callFetchSplashAdInfo(impl, request);
            case 3:
                return TapAdNativeImpl.callFetchRewardedAdInfoDup(impl, request);
            case 4:
                return TapAdNativeImpl.callFetchFeedAdList(impl, request);
            case 5:
                return TapAdNativeImpl.callFetchRewardedAdInfo(impl, request);
            default:
                throw new IllegalArgumentException("unknown fetch mode " + mode);
        }
    }
}
