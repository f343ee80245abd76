package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.tapsdk.tapad.internal.ui.views.web.BrowserActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import adserver.AdServerStub;

/**
 * The landing page of an app-download banner: its banner under the page, the download's app
 * dialog that starts the download, and the banner's close.
 */
public class LandingPageBannerTest extends SdkTestCase {

    @Test
    public void landingPageShowsBannerAsksAppDialogAndClosesBanner() throws Exception {
        BannerAdImpl banner = (BannerAdImpl) loadBanner(AdServerStub.SPACE_BANNER);

        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra(BrowserActivity.EXTRA_URL, server.baseUrl() + "/files/landing.html");
        intent.putExtra("ad", banner.adInfo);
        BrowserActivity page = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The app download's banner sits under the page.
        BannerViewComponent component = page.adController.bannerComponent;
        assertSame(page.bannerContainer, component.bannerLayout.getParent());

        // The download asks the app dialog first; its positive button starts the download.
        new BrowserActivityCallback(page).onExposedWithAd(page.adController.adInfo);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Advertised App", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(300, () -> !server.callsTo("/files/app.apk").isEmpty());
        assertFalse(server.callsTo("/files/app.apk").isEmpty());

        // The banner's close button hides the banner container.
        ViewGroup bannerView = component.bannerLayout;
        bannerView.getChildAt(bannerView.getChildCount() - 1).performClick();
        assertEquals(View.GONE, page.bannerContainer.getVisibility());
    }
}
