/*
 * Must run before any ad native is created, since TapAdManager reads the config stored here;
 * config is volatile, so a thread that creates a native sees the stored value.
 */
package com.tapsdk.tapad;

import android.app.Application;

/**
 * The SDK's start: init keeps the media's config for every ad native made later, opens the SDK's
 * cache, starts following the app's lifecycle and loads the server's settings on the network pool.
 */
public final class TapAdSdk {
    static volatile TapAdConfig config;

    public static void init(Application app, TapAdConfig adConfig) {
        config = adConfig;
        AppContextHolder.context = app;
        CacheStore.init(app);
        LifecycleEnvTracker.getInstance().initialize(app);
        TaskExecutor.submitNetwork(() -> {
            ConfigManager.load();
            return null;
        });
    }
}
