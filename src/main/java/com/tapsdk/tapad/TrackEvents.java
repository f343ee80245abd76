package com.tapsdk.tapad;

/**
 * The events posted through EventDispatcher.
 */
public final class TrackEvents {

    public static class Event {
    }

    /**
     * Asks the page showing the ad with this track id to close.
     */
    public static final class DismissEvent extends Event {
        public final String trackId;

        public DismissEvent(String trackId) {
            this.trackId = trackId;
        }
    }
}
