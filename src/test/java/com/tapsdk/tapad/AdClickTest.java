/*
 * SDK tests, built on SdkTestCase, that load an interstitial from the stub server and launch its
 * click through AdActivityLauncher. They check the intent that leaves the activity and the click
 * report.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tapsdk.tapad.internal.ui.views.web.BrowserActivity;
import com.tapsdk.tapad.model.entities.AdInfo;

import org.junit.Test;

import adserver.AdServerStub;

/**
 * A click on an ad loaded from the ad-server stand-in: landing page, deep link (a download:
 * ClickAndReminderTest).
 */
public class AdClickTest extends SdkTestCase {

    @Test
    public void landingPageClickOpensBrowserAndReportsClick() throws Exception {
        AdInfo ad = ((InterstitialAdImpl) loadInterstitial(AdServerStub.SPACE_LANDING_PAGE)).adInfo;
        // This launch must start BrowserActivity with the landing URL taken from the stub's files.
        AdActivityLauncher.launch(activity, ad, null, 1, false, true, null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/files/landing.html", intent.getStringExtra(BrowserActivity.EXTRA_URL));
        // The click is reported asynchronously, so the test waits for one call to the click
        // endpoint before checking.
        awaitCalls("/track/click", 1);
        assertFalse(server.callsTo("/track/click").isEmpty());
    }

    @Test
    public void deepLinkClickSendsActionView() throws Exception {
        AdInfo ad = ((InterstitialAdImpl) loadInterstitial(AdServerStub.SPACE_DEEP_LINK)).adInfo;
        AdActivityLauncher.launch(activity, ad, null, 1, false, false, null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Only the prefix is checked, because the track id in the link comes from the served ad.
        assertTrue(intent.getDataString().startsWith("advertised://open?track_id="));
    }
}
