/*
 * A single shared list of subscribers. post calls each one in turn, and dispatch hands a built
 * event to a single EventHandler callback instead of the list.
 */
package com.tapsdk.tapad;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide event bus: post hands an event to every registered subscriber, on the caller's
 * thread.
 */
public final class EventDispatcher {
    public static final EventDispatcher instance = new EventDispatcher();

    /**
     * Copy-on-write, so subscribers added or removed while a post is running do not disturb it;
     * the post finishes over the list as it was when iteration began.
     */
    public final CopyOnWriteArrayList<Callback> subscribers = new CopyOnWriteArrayList<>();

    public void post(Object event) {
        for (Callback subscriber : subscribers) {
            // Subscribers run one after another on the posting thread, so an exception from one
            // reaches the caller and the remaining subscribers are not called.
            subscriber.accept(event);
        }
    }

    /** Hands the built event to the callback under its id. */
    public static void dispatch(EventDispatcher owner, EventHandler.Callback target, EventBuilder params, String eventId) {
        // build() returns the builder's live JSONObject, so the callback gets the same object the
        // builder still holds.
        target.onEvent(eventId, params.build());
    }

    public interface Callback {
        void accept(Object event);
    }
}
