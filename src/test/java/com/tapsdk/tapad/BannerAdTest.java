/*
 * Test of a banner from the stub server shown inside an activity. shows walks the view tree
 * looking for visible text. The test checks the drawn content, the show and valid-show events and
 * the view report, then a tap to the landing page and a close.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tapsdk.tapad.internal.ui.views.web.BrowserActivity;

import org.junit.Test;

import java.time.Duration;

import adserver.AdServerStub;

/**
 * A banner loaded from the ad-server stand-in, shown in an activity, tapped and closed.
 */
public class BannerAdTest extends SdkTestCase {

    /**
     * Recurses depth first through view groups. A text view counts only when it is shown and its
     * text matches exactly, so an invisible title does not match.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void loadedBannerShowsReportsExposureAndHandlesClickAndClose() throws Exception {
        BannerAdImpl banner = (BannerAdImpl) loadBanner(AdServerStub.SPACE_BANNER);
        FrameLayout container = new FrameLayout(activity);
        // The banner view is attached to the activity's content, so its children can report
        // isShown as true.
        activity.setContentView(container);
        View view = banner.getBannerView();
        container.addView(view);
        shadowOf(Looper.getMainLooper()).idle();

        // 1. image, title, ad tag, app card (the stand-in's ad has no tags, so its rating shows)
        assertTrue(shows(view, banner.adInfo.materialInfo.title));
        assertTrue(shows(view, "广告"));
        assertTrue(shows(view, "Advertised App"));
        assertTrue(shows(view, "★ 0.0"));
        assertTrue(banner.component.contentView.imageView.isShown());
        // heard comes from SdkTestCase; right after attaching it holds only the show event.
        assertEquals(heard.toString(), 1, heard.size());
        // After two one-second advances with a forced layout between them, validShow follows show
        // and one view report reaches the stub.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        view.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("[show, validShow]", heard.toString());
        awaitCalls("/track/view", 1);
        assertEquals(1, server.callsTo("/track/view").size());

        // 2. a tap opens the landing page and reports the click; close once, the view is removed
        banner.adInfo.btnInteractionInfo.interactionType = 0;
        banner.adInfo.btnInteractionInfo.landingUrl = server.baseUrl() + "/landing";
        banner.component.contentView.getView().performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/landing", started.getStringExtra(BrowserActivity.EXTRA_URL));
        awaitCalls("/track/click", 1);
        assertFalse(server.callsTo("/track/click").isEmpty());
        // The close button is taken to be the banner view's last child.
        View closeButton = ((ViewGroup) view).getChildAt(((ViewGroup) view).getChildCount() - 1);
        // The button is pressed twice, yet close is heard only once and the view is removed from
        // its parent.
        closeButton.performClick();
        closeButton.performClick();
        assertEquals("[show, validShow, click, close]", heard.toString());
        assertNull(view.getParent());
    }
}
