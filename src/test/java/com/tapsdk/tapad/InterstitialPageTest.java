package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.tapsdk.tapad.stub.activity.Stub_Portrait_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import adserver.AdServerStub;

/**
 * A loaded interstitial, shown on an activity, opens its page with the ad's image and a close
 * button; a second show while it is open does nothing; the page tells the media's listener of the
 * show, a tap on the image and the close, which frees the ad.
 */
public class InterstitialPageTest extends SdkTestCase {

    /** Loads an interstitial and sets a listener that writes what it hears into heard. */
    private TapInterstitialAd loadInterstitial() throws InterruptedException {
        final TapInterstitialAd[] loaded = new TapInterstitialAd[1];
        adNative().loadInterstitialAd(
                new AdRequest.Builder().withSpaceId(AdServerStub.SPACE_INTERSTITIAL).build(),
                new TapAdNative.InterstitialAdListener() {
                    @Override public void onError(int code, String message) { heard.add("error " + code); }
                    @Override public void onInterstitialAdLoad(TapInterstitialAd ad) { loaded[0] = ad; }
                });
        for (int i = 0; i < 500 && loaded[0] == null && heard.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(heard.toString(), loaded[0]);
        loaded[0].setInteractionListener(new TapInterstitialAd.InterstitialAdInteractionListener() {
            @Override public void onAdShow() { heard.add("show"); }
            @Override public void onAdValidShow() { heard.add("validShow"); }
            @Override public void onAdClick() { heard.add("click"); }
            @Override public void onAdClose() { heard.add("close"); }
            @Override public void onAdError() { heard.add("error"); }
        });
        return loaded[0];
    }

    @Test
    public void thePageShowsTheImageAndReportsShowClickAndClose() throws Exception {
        TapInterstitialAd ad = loadInterstitial();
        ad.show(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Stub_Portrait_Activity.class.getName(), started.getComponent().getClassName());

        ActivityController<Stub_Portrait_Activity> page = Robolectric.buildActivity(Stub_Portrait_Activity.class, started).setup();
        ImageView image = page.get().findViewById(R.id.tapad_interstitialImageView);
        assertTrue(image.isShown());
        assertTrue(page.get().findViewById(R.id.tapad_interstitialCloseView).isShown());
        for (int i = 0; i < 300 && image.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("the ad's image is loaded", image.getDrawable());

        // While the page is open, another show of the same ad starts nothing.
        DebounceGuard.lastShowTimes.clear();
        ad.show(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());

        image.performClick();
        page.get().findViewById(R.id.tapad_interstitialCloseView).performClick();
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
        assertEquals("[show, validShow, click, close]", heard.toString());
        assertFalse(((InterstitialAdImpl) ad).manager.activeInterstitialIds.containsKey(((InterstitialAdImpl) ad).adInfo.trackId));
    }

    /** dispose closes the open page only while the server's config switches the dismiss on. */
    @Test
    public void disposeClosesThePageOnlyWhenTheServerSwitchesItOn() throws Exception {
        TapInterstitialAd ad = loadInterstitial();
        ad.show(activity);
        Stub_Portrait_Activity page = Robolectric.buildActivity(Stub_Portrait_Activity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();

        ad.dispose();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());

        server.configJson = "{\"interstitial_dismiss_enable_switch\":1}";
        ConfigManager.load();
        ad.dispose();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }
}
