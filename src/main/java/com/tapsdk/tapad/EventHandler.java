package com.tapsdk.tapad;

import org.json.JSONObject;

/**
 * Receives built events, each under its event id.
 */
public final class EventHandler {
    private EventHandler() {
    }

    public interface Callback {
        void onEvent(String eventId, JSONObject event);
    }
}
