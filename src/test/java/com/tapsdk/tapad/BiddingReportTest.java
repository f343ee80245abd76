/*
 * Tests that a loaded ad's win and loss notices, and a loss built from a track-back string, reach
 * the stub's notice endpoints with the expected query params. They also check that bidding events
 * go to the event endpoint. event polls the stub's recorded event calls for a text, and uri turns
 * a recorded call into a Uri so its query can be read.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.tapsdk.tapad.model.entities.AdInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import adserver.AdServerStub;

/**
 * Win and loss notices of a loaded ad, and the loss notification from a track-back string, reach
 * the ad-server stand-in with their params, and the bidding events are reported.
 */
public class BiddingReportTest extends SdkTestCase {

    /** The first call to the event endpoint that carries the text, waited for. */
    private String event(String text) throws InterruptedException {
        // Polls up to 300 times with 10 ms sleeps, about three seconds, and returns null if no
        // event call ever contains the text.
        for (int i = 0; i < 300; i++) {
            for (String call : server.callsTo("/event")) {
                if (call.contains(text)) {
                    return call;
                }
            }
            Thread.sleep(10);
        }
        return null;
    }

    private static Uri uri(String call) {
        return Uri.parse("http://h" + call.split(" ")[1]);
    }

    @Test
    public void winAndLossNoticesReachTheAdsUrlsAndAreReported() throws Exception {
        InterstitialAdImpl ad = (InterstitialAdImpl) loadInterstitial(AdServerStub.SPACE_INTERSTITIAL);
        AdInfo adInfo = ad.adInfo;

        Map<String, Object> win = new HashMap<>();
        win.put("expect_cost_price", 150);
        ad.sendWinNotification(win);
        Uri winCall = uri(awaitCalls("/notice/win", 1).get(0));
        assertEquals(adInfo.trackId, winCall.getQueryParameter("track_id"));
        // The price is sent encoded by PriceEncoder, so the expected value is encoded the same
        // way.
        assertEquals(PriceEncoder.encode("150"), winCall.getQueryParameter("price"));
        assertEquals("42", winCall.getQueryParameter("media_id"));
        assertEquals(String.valueOf(adInfo.spaceId), winCall.getQueryParameter("space_id"));
        String winEvent = event("\"event\":\"bidding_win\"");
        assertTrue(winEvent, winEvent != null && winEvent.contains("\"expect_cost_price\":150"));

        Map<String, Object> loss = new HashMap<>();
        loss.put("lose_reason", 1);
        ad.sendLossNotification(loss);
        Uri lossCall = uri(awaitCalls("/notice/loss", 1).get(0));
        // The loss notice carries the request id and request uuid from the ad's track-back data,
        // and its notice_url points at the win notice path.
        assertEquals(adInfo.trackBackData.requestId, lossCall.getQueryParameter("request_id"));
        assertEquals(adInfo.trackBackData.reqUuid, lossCall.getQueryParameter("req_uuid"));
        assertTrue(lossCall.getQueryParameter("notice_url").contains("/notice/win"));
        String lossEvent = event("\"event\":\"bidding_loss\"");
        // The event reports lose reason 1 by the name LOW_PRICE.
        assertTrue(lossEvent, lossEvent != null && lossEvent.contains("\"lose_reason_name\":\"LOW_PRICE\""));
    }

    /**
     * A banner's win notice goes through its relay to the load callback's owner, as the others do.
     */
    @Test
    public void aBannersWinNoticeReachesItsWinUrl() throws Exception {
        TapBannerAd banner = loadBanner(AdServerStub.SPACE_BANNER);
        Map<String, Object> win = new HashMap<>();
        win.put("expect_cost_price", 150);
        banner.sendWinNotification(win);
        Uri winCall = uri(awaitCalls("/notice/win", 1).get(0));
        assertEquals(((BannerAdImpl) banner).adInfo.trackId, winCall.getQueryParameter("track_id"));
    }

    @Test
    public void lossNotificationFromTrackBackGoesToTheLossEndpoint() throws Exception {
        TapAdNative adNative = TapAdManager.get().createAdNative(activity);
        Map<String, Object> params = new HashMap<>();
        params.put("lose_reason", 2);
        // The track-back string supplies the request id, uuid and space id; media id 42 is not in
        // the string and comes from the SDK.
        adNative.sendLossNotification("{\"request_id\":\"r-1\",\"req_uuid\":\"u-1\",\"space_id\":1005}", params);
        Uri call = uri(awaitCalls("/notice/loss", 1).get(0));
        assertEquals("r-1", call.getQueryParameter("request_id"));
        assertEquals("u-1", call.getQueryParameter("req_uuid"));
        assertEquals("1005", call.getQueryParameter("space_id"));
        assertEquals("42", call.getQueryParameter("media_id"));
    }

    @Test
    public void anAdWithoutWinNoticeUrlSendsNothing() throws Exception {
        InterstitialAdImpl ad = (InterstitialAdImpl) loadInterstitial(AdServerStub.SPACE_INTERSTITIAL);
        // With no win notice URLs, the win notification sends no notice and reports no bidding
        // event.
        ad.adInfo.winNoticeUrls = new ArrayList<>();
        ad.sendWinNotification(new HashMap<String, Object>());
        // A fixed 200 ms wait is used, since there is no call to wait for when checking that
        // nothing was sent.
        Thread.sleep(200);
        assertTrue(server.callsTo("/notice").isEmpty());
        assertTrue(server.callsTo("/event").toString(), !server.callsTo("/event").toString().contains("bidding_"));
    }
}
