/*
 * Process-wide singleton that turns ad life events into flat maps and hands them to EventReporter.
 * Each typed track method starts from event(), adds its own keys and reports under a fixed event
 * name. The JSONObject overload skips that building and sends a prebuilt event as it is.
 */
package com.tapsdk.tapad;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends an ad's life events (impression, show, valid show, click, close and named events) to the
 * event endpoint through EventReporter, each with the ad's request and track ids.
 */
public final class ObservabilityManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final ObservabilityManager INSTANCE = new ObservabilityManager();

    public static ObservabilityManager getInstance() {
        return INSTANCE;
    }

    /** Whether the SDK's own observability events are sent. */
    public volatile boolean enabled = true;

    /**
     * Copies extras first, so request_id and track_id always override same-named keys in extras. A
     * null extras gives a map holding just the two ids.
     */
    private static HashMap<String, Object> event(String requestId, String trackId, Map<String, Object> extras) {
        HashMap<String, Object> event = new HashMap<>();
        if (extras != null) {
            event.putAll(extras);
        }
        // Example: extras {"request_id": "x", "k": 1} with requestId "r1" gives {"request_id":
        // "r1", "track_id": …, "k": 1}.
        event.put("request_id", requestId);
        event.put("track_id", trackId);
        return event;
    }

    /**
     * Sends the map exactly as given, with no ids added. Every typed method below ends here
     * through the Map overload.
     */
    public void trackEvent(String eventId, Map<String, Object> data) {
        EventReporter.getInstance().report(eventId, data);
    }

    /** Sends one event built by EventBuilder under its event id. */
    public void trackEvent(String eventId, JSONObject event) throws Exception {
        EventReporter.getInstance().report(eventId, event);
    }

    /**
     * One step of a dialog shown for an ad (eventType, one showing per eventId), sent as the named
     * action with whether it succeeded.
     */
    public void trackEvent(String requestId, String trackId, String eventType, String eventId, String action,
                           boolean success, Map<String, Object> extras) {
        // event_type, event_id and success are written after extras, so they also override
        // same-named extras. The action string, e.g. "confirm" with success false, becomes the
        // reported event name.
        HashMap<String, Object> event = event(requestId, trackId, extras);
        event.put("event_type", eventType);
        event.put("event_id", eventId);
        event.put("success", success);
        trackEvent(action, event);
    }

    public void trackImpression(String requestId, String trackId, Map<String, Object> extras) {
        trackEvent("impression", event(requestId, trackId, extras));
    }

    public void trackShow(String requestId, String trackId, AdType adType, String source, Map<String, Object> extras) {
        HashMap<String, Object> event = event(requestId, trackId, extras);
        // String.valueOf writes "null" for a null adType rather than throwing.
        event.put("ad_type", String.valueOf(adType));
        event.put("source", source);
        trackEvent("show", event);
    }

    /** percent is the visible share of the view, duration how long it was visible, in ms. */
    public void trackValidShow(String requestId, String trackId, int percent, long duration, Map<String, Object> extras) {
        HashMap<String, Object> event = event(requestId, trackId, extras);
        // Stored boxed as Integer and Long; for example 50 and 1000 mean half the view was visible
        // for one second.
        event.put("visible_percent", percent);
        event.put("visible_duration", duration);
        trackEvent("valid_show", event);
    }

    public void trackClick(String requestId, String trackId, AdType adType, Map<String, Object> extras) {
        HashMap<String, Object> event = event(requestId, trackId, extras);
        event.put("ad_type", String.valueOf(adType));
        trackEvent("click", event);
    }

    public void trackClose(String requestId, String trackId, AdType adType, String reason, String closeComponent, Map<String, Object> extras) {
        HashMap<String, Object> event = event(requestId, trackId, extras);
        event.put("ad_type", String.valueOf(adType));
        event.put("reason", reason);
        event.put("close_component", closeComponent);
        trackEvent("close", event);
    }
}
