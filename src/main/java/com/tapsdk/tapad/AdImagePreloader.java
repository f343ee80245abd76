/*
 * A step in a TaskUtils chain: it delegates to TapAdNativeImpl's static preload and returns that
 * call's result, so the chain continues with the ad.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * A task step that starts loading a fetched ad's first image before the ad is handed out, and
 * passes the ad on unchanged.
 */
public final class AdImagePreloader implements TaskUtils.Transformer<AdInfo, AdInfo> {
    private final TapAdNativeImpl impl;

    public AdImagePreloader(TapAdNativeImpl impl) {
        this.impl = impl;
    }

    @Override
    public AdInfo apply(AdInfo adInfo) {
        return TapAdNativeImpl.callPreloadBannerImage(impl, adInfo);
    }
}
