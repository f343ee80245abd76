package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.tapsdk.tapad.internal.ui.views.web.BrowserActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import adserver.AdServerStub;

/**
 * The landing page of an app-download banner: its banner under the page, the download's app
 * dialog that starts the download, and the banner's close.
 */
public class LandingPageBannerTest extends SdkTestCase {

    @Test
    public void landingPageShowsBannerAsksAppDialogAndClosesBanner() throws Exception {
        TapAdSdk.init(org.robolectric.RuntimeEnvironment.getApplication(), new TapAdConfig.Builder()
                .withMediaId(42L).withMediaName("test").withMediaKey("0123456789abcdef0123456789abcdef").build());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<TapBannerAd> loaded = new ArrayList<>();
        TapAdManager.get().createAdNative(host).loadBannerAd(
                new AdRequest.Builder().withSpaceId(AdServerStub.SPACE_BANNER).build(), new TapAdNative.BannerAdListener() {
                    @Override public void onError(int code, String message) { }
                    @Override public void onBannerAdLoad(TapBannerAd ad) { loaded.add(ad); }
                });
        for (int i = 0; i < 500 && loaded.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        BannerAdImpl banner = (BannerAdImpl) loaded.get(0);

        Intent intent = new Intent(host, BrowserActivity.class);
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
        for (int i = 0; i < 300 && server.callsTo("/files/app.apk").isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(server.callsTo("/files/app.apk").isEmpty());

        // The banner's close button hides the banner container.
        ViewGroup bannerView = component.bannerLayout;
        bannerView.getChildAt(bannerView.getChildCount() - 1).performClick();
        assertEquals(View.GONE, page.bannerContainer.getVisibility());
    }
}
