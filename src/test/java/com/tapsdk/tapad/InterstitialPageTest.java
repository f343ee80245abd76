/*
 * Drives an interstitial through the SdkTestCase helpers. loadInterstitial loads it from
 * AdServerStub and records each listener callback in heard. Each show starts a page intent, and
 * startedPage turns that intent into a live activity whose views the test then acts on. The first
 * test walks through show, a repeated show, click and close. The second sets a server config flag
 * and reloads ConfigManager before calling dispose. The third loads through an ad native built on
 * the application context instead of the host activity.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import com.tapsdk.tapad.stub.activity.Stub_Portrait_Activity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import adserver.AdServerStub;

/**
 * A loaded interstitial, shown on an activity, opens its page with the ad's image and a close
 * button; a second show while it is open does nothing; the page tells the media's listener of the
 * show, a tap on the image and the close, which frees the ad.
 */
public class InterstitialPageTest extends SdkTestCase {

    @Test
    public void thePageShowsTheImageAndReportsShowClickAndClose() throws Exception {
        TapInterstitialAd ad = loadInterstitial(AdServerStub.SPACE_INTERSTITIAL);
        ad.show(activity);
        ActivityController<Stub_Portrait_Activity> page = startedPage(Stub_Portrait_Activity.class);
        ImageView image = page.get().findViewById(R.id.tapad_interstitialImageView);
        assertTrue(image.isShown());
        assertTrue(page.get().findViewById(R.id.tapad_interstitialCloseView).isShown());
        // The image loads asynchronously, so the main looper is run for up to 300 rounds of 10 ms
        // until a drawable appears; the assert after it fails if none ever does.
        waitFor(300, () -> image.getDrawable() != null);
        assertNotNull("the ad's image is loaded", image.getDrawable());

        // While the page is open, another show of the same ad starts nothing.
        DebounceGuard.lastShowTimes.clear();
        ad.show(activity);
        // startedPage already took the first intent, so null here means this second show started
        // no new activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        image.performClick();
        page.get().findViewById(R.id.tapad_interstitialCloseView).performClick();
        assertTrue(page.get().isFinishing());
        // The page is taken through pause, stop and destroy so its teardown runs before the heard
        // list and the manager's map are checked.
        page.pause().stop().destroy();
        assertEquals("[show, validShow, click, close]", heard.toString());
        // The ad's trackId is the key into the manager's activeInterstitialIds, so its absence
        // shows the ad was released once the page was torn down.
        assertFalse(((InterstitialAdImpl) ad).manager.activeInterstitialIds.containsKey(((InterstitialAdImpl) ad).adInfo.trackId));
    }

    /** dispose closes the open page only while the server's config switches the dismiss on. */
    @Test
    public void disposeClosesThePageOnlyWhenTheServerSwitchesItOn() throws Exception {
        TapInterstitialAd ad = loadInterstitial(AdServerStub.SPACE_INTERSTITIAL);
        ad.show(activity);
        Stub_Portrait_Activity page = startedPage(Stub_Portrait_Activity.class).get();

        // With the default config from startServer, dispose must leave the page open; idle first
        // runs anything dispose posted to the main looper.
        ad.dispose();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());

        // The stub serves this JSON as its config, and ConfigManager.load rereads it, so the
        // second dispose sees the switch set to 1.
        server.configJson = "{\"interstitial_dismiss_enable_switch\":1}";
        ConfigManager.load();
        ad.dispose();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    /** A media that builds its ad native on the application context still gets its interstitial. */
    @Test
    public void anAdNativeOnTheApplicationContextLoadsAnInterstitial() throws Exception {
        startSdk("key");
        final TapInterstitialAd[] loaded = new TapInterstitialAd[1];
        // Load errors are recorded as "error <code>" in heard, so awaitLoaded's failure message
        // shows the code if this load fails.
        TapAdManager.get().createAdNative(activity.getApplicationContext()).loadInterstitialAd(
                new AdRequest.Builder().withSpaceId(AdServerStub.SPACE_INTERSTITIAL).build(),
                new TapAdNative.InterstitialAdListener() {
                    @Override public void onError(int code, String message) { heard.add("error " + code); }
                    @Override public void onInterstitialAdLoad(TapInterstitialAd ad) { loaded[0] = ad; }
                });
        assertNotNull(heard.toString(), awaitLoaded(loaded));
    }
}
