/*
 * Robolectric test of PelveVia's reward flow past its licence check, run against a local ad-server
 * stub. setUp points the SDK's endpoints at the stub, loads its config, opens the app through
 * BridgeDriver and initialises the SDK with media id 42. loadAndShow plants a pending call in the
 * plugin, loads a rewarded ad with the plugin's own listener and waits until the reward page
 * plays. The test then checks the answer sent to the page and the plugin's reward state, first
 * after a verified close and then after a skip.
 */
package com.daldebex.stinktester;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.ConfigManager;
import com.tapsdk.tapad.Endpoints;
import com.tapsdk.tapad.R;
import com.tapsdk.tapad.RewardSkipDialog;
import com.tapsdk.tapad.ServerConfig;
import com.tapsdk.tapad.TapAdConfig;
import com.tapsdk.tapad.TapAdManager;
import com.tapsdk.tapad.TapAdSdk;
import com.tapsdk.tapad.stub.activity.StandardRewardPageActivity;

import com.getcapacitor.JSObject;
import com.getcapacitor.MessageHandler;
import com.getcapacitor.PluginCall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

import adserver.AdServerStub;
import pelvevia.callbacks.RewardVideoLoadListener;

/**
 * Behind PelveVia's licence check: the running app's PelveVia, with its own load listener handed
 * to the SDK, stores the loaded ad, shows it through PelveViaTask and keeps its reward state as its
 * listeners say.
 */
@RunWith(RobolectricTestRunner.class)
public class PelveViaRewardTest {
    private AdServerStub server;
    private BridgeDriver app;
    private PelveVia plugin;

    @Before
    public void setUp() throws Exception {
        server = new AdServerStub();
        // The endpoints are pointed at the stub before the config is loaded and the SDK is
        // initialised below.
        ServerConfig.Holder.INSTANCE.endpoints = new Endpoints(server.baseUrl());
        ConfigManager.load();
        app = new BridgeDriver();
        plugin = (PelveVia) app.activity.getBridge().getPlugin("PelveVia").getInstance();
        TapAdSdk.init(app.activity.getApplication(), new TapAdConfig.Builder().withMediaId(42L).withMediaKey("key").build());
    }

    @After
    public void tearDown() {
        // Stops the stub so the next test starts its own.
        server.stop();
    }

    /**
     * As showRewardedAd does past the check: the web layer's call waits on the plugin, then space
     * 1001 loads with the plugin's listener, and the page its show starts opens.
     */
    private StandardRewardPageActivity loadAndShow(long videoMillis) throws Exception {
        // The plugin's private pendingCall is set by reflection to a call with callback id 7. The
        // plugin's listener later resolves this call.
        Field pendingCall = PelveVia.class.getDeclaredField("pendingCall");
        pendingCall.setAccessible(true);
        pendingCall.set(plugin, new PluginCall((MessageHandler) shadowOf(app.webView()).getJavascriptInterface("androidBridge"),
                "PelveVia", "7", "showRewardedAd", new JSObject()));
        // Registers the stub's video with the shadow media player so it can prepare and play. Its
        // duration is videoMillis, so 3000 gives a three-second video.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/files/video.mp4"),
                new ShadowMediaPlayer.MediaInfo((int) videoMillis, 0));
        TapAdManager.get().createAdNative(app.activity).loadRewardVideoAd(new AdRequest.Builder()
                .withSpaceId(AdServerStub.SPACE_REWARDED).withRewardName("挑战次数").withRewardAmount(1).build(),
                new RewardVideoLoadListener(plugin));
        Intent started = null;
        // Polls up to 500 times with 10 ms sleeps, about five seconds, because the load runs off
        // the main thread and the page is started from the main looper.
        for (int i = 0; i < 500 && started == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            started = app.nextStartedActivity();
        }
        assertNotNull(started);
        // Starts the activity class named in the intent, cast to StandardRewardPageActivity, and
        // passes the intent itself so the page gets its extras.
        StandardRewardPageActivity page = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(StandardRewardPageActivity.class), started).setup().get();
        // Waits again, up to about five seconds, until the page's player reports that it is
        // playing.
        for (int i = 0; i < 500 && !page.controller.isPlaying(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(page.controller.isPlaying());
        return page;
    }

    /** What the bridge last answered the web layer. */
    private String answer() {
        // Runs pending main-thread work first, so a reply posted by the listener has been
        // evaluated before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app.webView()).getLastEvaluatedJavascript();
    }

    @Test
    public void aVerifiedCloseAndASkipLeaveTheRewardStateAsTheListenersSay() throws Exception {
        StandardRewardPageActivity page = loadAndShow(3000);
        // Moving the clock on four seconds runs the three-second video to its end, after which the
        // plugin reports the reward as verified.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(PelveVia.isRewardVerified(plugin));
        // Closing after verification resolves the call with rewarded true, then clears both the
        // verified flag and the pending call.
        page.findViewById(R.id.tapad_reward_close).performClick();
        assertTrue(answer(), answer().contains("\"data\":{\"rewarded\":true}"));
        assertFalse(PelveVia.isRewardVerified(plugin));
        assertNull(PelveVia.getPendingCall(plugin));

        // A thirty-second video is still playing when skipped. The skip brings up the dialog
        // tagged AdPermissions, and its abort text gives up the reward, so the answer is rewarded
        // false.
        page = loadAndShow(30_000);
        page.skipButtonLayout.getSkipButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((RewardSkipDialog) page.getFragmentManager().findFragmentByTag("AdPermissions")).abortRewardTextView.performClick();
        assertTrue(answer(), answer().contains("\"data\":{\"rewarded\":false}"));
        assertNull(PelveVia.getPendingCall(plugin));
    }
}
