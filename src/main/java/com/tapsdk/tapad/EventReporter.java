package com.tapsdk.tapad;

import com.tapsdk.tapad.log.TapADLogger;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends the SDK's events to the ad server's event endpoint, as JSON posted on the network pool.
 */
public final class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    /** Whether events are sent at all. */
    public volatile boolean enabled = true;

    /** Sends one event built by EventBuilder under its event id. */
    public final void report(String eventId, JSONObject event) throws Exception {
        event.put("event", eventId).put("time", System.currentTimeMillis());
        send(event);
    }

    public final void reportWin(String traceId, String trackId, AdType adType, long spaceId, double winPrice,
                                Double expectCostPrice, String price, String mediaId) {
        try {
            JSONObject event = newEvent("bidding_win", traceId, trackId, adType, spaceId, mediaId);
            event.put("win_price", winPrice).putOpt("expect_cost_price", expectCostPrice).putOpt("price", price);
            send(event);
        } catch (Exception e) {
            TapADLogger.e("reportWin failed", e);
        }
    }

    public final void reportLoss(String traceId, String trackId, AdType adType, long spaceId, int lossReason,
                                 String lossReasonName, Double highestLossPrice, Integer winAdnId, String reqUuid) {
        try {
            JSONObject event = newEvent("bidding_loss", traceId, trackId, adType, spaceId, null);
            event.put("lose_reason", lossReason).putOpt("lose_reason_name", lossReasonName)
                    .putOpt("highest_loss_price", highestLossPrice).putOpt("adn_id", winAdnId).putOpt("req_uuid", reqUuid);
            send(event);
        } catch (Exception e) {
            TapADLogger.e("reportLoss failed", e);
        }
    }

    /**
     * An event by its id, with its params.
     */
    public final void report(String eventId, Map<String, Object> params) {
        try {
            JSONObject event = new JSONObject().put("event", eventId).put("time", System.currentTimeMillis());
            if (params != null) {
                for (Map.Entry<String, Object> param : params.entrySet()) {
                    event.putOpt(param.getKey(), param.getValue());
                }
            }
            send(event);
        } catch (Exception e) {
            TapADLogger.e("report failed: " + eventId, e);
        }
    }

    /**
     * A tracking event of the ad with this request and track id, with its extra fields.
     */
    public final void reportTrack(String requestId, String trackId, Map<String, Object> extra) {
        Map<String, Object> params = new java.util.HashMap<>(extra);
        params.put("request_id", requestId);
        params.put("track_id", trackId);
        report("track", params);
    }

    /**
     * A page (or dialog) over an ad was shown.
     */
    public final void reportPageView(String trackBackId, String trackId, String pageName, String pageId, String source,
                                     boolean isDialog, Map<String, Object> extra) {
        try {
            sendPageEvent(pageEvent("page_view", trackBackId, trackId, pageName, pageId)
                    .putOpt("source", source).put("is_dialog", isDialog), extra);
        } catch (Exception e) {
            TapADLogger.e("reportPageView failed", e);
        }
    }

    /**
     * A button on such a page was clicked, durationMillis after the page showed.
     */
    public final void reportClick(String trackBackId, String trackId, String pageName, String pageId, String buttonType,
                                  String buttonText, String result, long durationMillis, Map<String, Object> extra) {
        try {
            sendPageEvent(pageEvent("click", trackBackId, trackId, pageName, pageId)
                    .put("button_type", buttonType).putOpt("button_text", buttonText).putOpt("result", result)
                    .put("duration", durationMillis), extra);
        } catch (Exception e) {
            TapADLogger.e("reportClick failed", e);
        }
    }

    /**
     * Such a page closed for this reason, durationMillis after it showed.
     */
    public final void track(String trackBackId, String trackId, String pageName, String pageId, String closeReason,
                            long durationMillis, Map<String, Object> extra) {
        try {
            sendPageEvent(pageEvent("page_close", trackBackId, trackId, pageName, pageId)
                    .putOpt("close_reason", closeReason).put("duration", durationMillis), extra);
        } catch (Exception e) {
            TapADLogger.e("track failed", e);
        }
    }

    /** The fields every event of a page over an ad has. */
    private static JSONObject pageEvent(String name, String trackBackId, String trackId, String pageName, String pageId) throws Exception {
        return new JSONObject().put("event", name).putOpt("trace_id", trackBackId).putOpt("track_id", trackId)
                .put("page_name", pageName).put("page_id", pageId);
    }

    /** Stamps a page event with the time, adds its extra fields and sends it. */
    private static void sendPageEvent(JSONObject event, Map<String, Object> extra) throws Exception {
        event.put("time", System.currentTimeMillis());
        if (extra != null) {
            event.put("extra", new JSONObject(extra));
        }
        send(event);
    }

    private static JSONObject newEvent(String name, String traceId, String trackId, AdType adType, long spaceId, String mediaId) throws Exception {
        return new JSONObject().put("event", name).putOpt("trace_id", traceId).putOpt("track_id", trackId)
                .put("ad_type", String.valueOf(adType)).put("space_id", spaceId).putOpt("media_id", mediaId)
                .put("time", System.currentTimeMillis());
    }

    private static void send(final JSONObject event) {
        final String url = ServerConfig.Holder.INSTANCE.endpoints.eventUrl;
        TaskExecutor.submitNetwork(() -> ObjectRegistry.SingletonHolder.INSTANCE.getEntry("TapAdSDK")
                .request(url, event.toString().getBytes(StandardCharsets.UTF_8), null, "POST", "application/json"));
    }
}
