/*
 * Connects bus events to one ad page: accept acts only on a DismissEvent whose track id equals the
 * page's, and execute posts the close to the page's UI thread. The page is checked again there, so
 * an event that arrives after the page began finishing does nothing.
 */
package com.tapsdk.tapad;

import android.app.Activity;

/**
 * The events posted through EventDispatcher, and one ad page's receiver of them: a DismissEvent for
 * the page's ad closes the page. A DelegatingCallback hands it the bus's events.
 */
public final class TrackEvents {
    public final Activity page;
    public final String trackId;

    public TrackEvents(Activity page, String trackId) {
        this.page = page;
        this.trackId = trackId;
    }

    /** Closes the page on its UI thread, unless it is already going. */
    public static void execute(final TrackEvents events) {
        events.page.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked inside the runnable because the page may start finishing between the
                // post and the run.
                if (events.isReady()) {
                    events.page.finish();
                }
            }
        });
    }

    public static void accept(TrackEvents events, Event event) {
        // Events of any other type, and dismiss events for another ad, are ignored.
        if (event instanceof DismissEvent && events.trackId.equals(((DismissEvent) event).trackId)) {
            execute(events);
        }
    }

    /** Whether the page is still up. */
    public boolean isReady() {
        return !ActivityUtils.isInvalid(page);
    }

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
