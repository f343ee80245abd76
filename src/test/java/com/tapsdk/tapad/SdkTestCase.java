package com.tapsdk.tapad;

import android.app.Activity;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

import adserver.AdServerStub;

/**
 * What the SDK's tests share: the ad-server stand-in the SDK is pointed at, a host activity, and
 * the SDK's process-wide state (and FileProvider's roots) made new, as each test runs in a new
 * application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
    protected AdServerStub server;
    protected Activity activity;

    @Before
    public void startServer() throws Exception {
        server = new AdServerStub();
        ServerConfig.Holder.INSTANCE.endpoints = new Endpoints(server.baseUrl());
        DebounceGuard.lastRequestTimes.clear();
        DebounceGuard.lastShowTimes.clear();
        ConfigManager.load();
        EventDispatcher.instance.subscribers.clear();
        for (String singleton : new String[] {"AdActivityLauncher.downloadManager", "DownloadEngine.instance"}) {
            String[] name = singleton.split("\\.");
            Field field = Class.forName("com.tapsdk.tapad." + name[0]).getDeclaredField(name[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        Field fileProviderRoots = FileProvider.class.getDeclaredField("sCache");
        fileProviderRoots.setAccessible(true);
        ((Map<?, ?>) fileProviderRoots.get(null)).clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The SDK started as a media starts it, and an ad native over the host activity. */
    protected TapAdNative adNative() {
        TapAdSdk.init(org.robolectric.RuntimeEnvironment.getApplication(),
                new TapAdConfig.Builder().withMediaId(42L).withMediaName("test").withMediaKey("key").build());
        return TapAdManager.get().createAdNative(activity);
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
