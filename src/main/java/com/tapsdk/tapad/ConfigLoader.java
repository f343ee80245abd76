/*
 * Declares the listener that hands out built events for sending, each with its event id. The class
 * itself cannot be instantiated.
 */
package com.tapsdk.tapad;

/**
 * Hears the events to send, each built by EventBuilder under its event id.
 */
public final class ConfigLoader {
    private ConfigLoader() {
    }

    public interface Listener {
        void dispatchEvent(EventBuilder params, String eventId);
    }
}
