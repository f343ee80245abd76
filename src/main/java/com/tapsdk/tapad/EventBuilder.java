/*
 * Builds the fields of one event into a single JSONObject through chained put calls; the typed
 * setters only fix the field names. build returns that same object, not a copy, so later puts
 * still change it. addFields names a subset of fields that getTrackFields copies out when called.
 */
package com.tapsdk.tapad;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Builds the JSON body of one event for EventReporter.report. put takes the value first and the
 * field name second; null values are left out.
 */
public class EventBuilder {
    private final JSONObject event = new JSONObject();
    /** The field names getTrackFields hands out, as addFields registered them. */
    private final HashSet<String> trackFields = new HashSet<>();

    public final EventBuilder trackBackData(String trackBackData) {
        return put(trackBackData, "track_back_data");
    }

    public final EventBuilder setAdId(String adId) {
        return put(adId, "ad_id");
    }

    public final EventBuilder setCreativeId(String creativeId) {
        return put(creativeId, "creative_id");
    }

    public final EventBuilder setAdType(AdType adType) {
        return put(adType != null ? adType.name() : null, "ad_type");
    }

    /**
     * putOpt stores nothing when the name or the value is null, and a later put with the same name
     * replaces the earlier value. The checked JSONException, which org.json throws for values such
     * as NaN, is rethrown unchecked.
     */
    public final EventBuilder put(Object value, String name) {
        try {
            event.putOpt(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    /** A null map adds nothing. */
    public final EventBuilder putAll(Map<?, ?> values) {
        if (values != null) {
            for (Map.Entry<?, ?> entry : values.entrySet()) {
                // Keys become field names through String.valueOf, so a null key becomes the name
                // "null".
                put(entry.getValue(), String.valueOf(entry.getKey()));
            }
        }
        return this;
    }

    public EventBuilder setRequestId(String requestId) {
        return put(requestId, "request_id");
    }

    public EventBuilder setTrackId(String trackId) {
        return put(trackId, "track_id");
    }

    /**
     * Only the names are recorded. Values are looked up when getTrackFields runs, so fields can be
     * put before or after they are registered.
     */
    public final void addFields(String... names) {
        for (String name : names) {
            trackFields.add(name);
        }
    }

    /** The registered fields that are set, by name. */
    public HashMap getTrackFields() {
        HashMap<String, Object> fields = new HashMap<>();
        for (String name : trackFields) {
            // A registered name that was never set, or was put as null, is left out of the result.
            Object value = event.opt(name);
            if (value != null) {
                fields.put(name, value);
            }
        }
        return fields;
    }

    public final JSONObject build() {
        return event;
    }
}
