/*
 * Shows an interstitial on the landing-page space, taps its image, builds the BrowserActivity that
 * tap starts, and inspects that page's adController and interactionInfo. Exposure is checked right
 * after the looper idles, and the valid show only after 1000 ms more of looper time, so the delay
 * between the two is part of what is tested.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.tapsdk.tapad.internal.ui.views.web.BrowserActivity;
import com.tapsdk.tapad.stub.activity.Stub_Portrait_Activity;

import org.junit.Test;

import java.time.Duration;

import adserver.AdServerStub;

/**
 * The landing page an app ad's click opens: its banner under the page, made visible, tells the
 * page's button state of the exposure and, a second later, of the valid show; its close hides it.
 */
public class LandingPageBannerTest extends SdkTestCase {

    @Test
    public void landingPageBannerReportsExposureAndValidShowAndCloses() throws Exception {
        loadInterstitial(AdServerStub.SPACE_LANDING_PAGE).show(activity);
        startedPage(Stub_Portrait_Activity.class).get().findViewById(R.id.tapad_interstitialImageView).performClick();
        BrowserActivity page = startedPage(BrowserActivity.class).get();
        // Idling lets the page attach the banner and record its exposure before the checks run.
        shadowOf(Looper.getMainLooper()).idle();

        BannerViewComponent component = page.adController.bannerComponent;
        assertSame(page.bannerContainer, component.bannerLayout.getParent());
        assertTrue(page.interactionInfo.exposed);
        assertTrue(page.adController.shown);
        assertFalse(page.interactionInfo.validShown);
        // validShown becomes true only after 1000 ms of main-looper time; Robolectric advances
        // that time here without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(page.interactionInfo.validShown);

        // The banner's close button hides the banner container.
        ViewGroup bannerView = component.bannerLayout;
        // The close button is taken to be the banner layout's last child, so a change in the
        // layout's child order would break this lookup.
        bannerView.getChildAt(bannerView.getChildCount() - 1).performClick();
        assertEquals(View.GONE, page.bannerContainer.getVisibility());
    }
}
