package com.tapsdk.tapad;

import android.app.Activity;

/**
 * Hands out the ad natives, each built with the config that TapAdSdk.init received (null before
 * init, so its loads answer "SDK 未初始化").
 */
public final class TapAdManager {
    private static final TapAdManager INSTANCE = new TapAdManager();

    public static TapAdManager get() {
        return INSTANCE;
    }

    public TapAdNative createAdNative(Activity activity) {
        return new TapAdNativeImpl(activity, TapAdSdk.config);
    }
}
