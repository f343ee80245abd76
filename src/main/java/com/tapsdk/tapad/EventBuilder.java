package com.tapsdk.tapad;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Builds the JSON body of one event for EventReporter.report. put takes the value first and the
 * field name second; null values are left out.
 */
public final class EventBuilder {
    private final JSONObject event = new JSONObject();

    public final EventBuilder trackBackData(String trackBackData) {
        return put(trackBackData, "track_back_data");
    }

    public final EventBuilder trackId(String trackId) {
        return put(trackId, "track_id");
    }

    public final EventBuilder setAdId(String adId) {
        return put(adId, "ad_id");
    }

    public final EventBuilder setCreativeId(String creativeId) {
        return put(creativeId, "creative_id");
    }

    public final EventBuilder adType(AdType adType) {
        return put(adType != null ? adType.name() : null, "ad_type");
    }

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
                put(entry.getValue(), String.valueOf(entry.getKey()));
            }
        }
        return this;
    }

    public final JSONObject build() {
        return event;
    }
}
