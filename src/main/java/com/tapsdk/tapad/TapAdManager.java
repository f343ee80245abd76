/*
 * Singleton that creates ad natives; each native receives the value TapAdSdk.config holds at the
 * moment it is created, so natives should be created after init.
 */
package com.tapsdk.tapad;

import android.content.Context;

/**
 * Hands out the ad natives, each built with the config that TapAdSdk.init received (null before
 * init, so its loads answer "SDK 未初始化").
 */
public final class TapAdManager {
    private static final TapAdManager INSTANCE = new TapAdManager();

    public static TapAdManager get() {
        return INSTANCE;
    }

    public TapAdNative createAdNative(Context context) {
        return new TapAdNativeImpl(context, TapAdSdk.config);
    }
}
