package com.tapsdk.tapad;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide event bus: post hands an event to every registered subscriber, on the caller's
 * thread.
 */
public final class EventDispatcher {
    public static final EventDispatcher instance = new EventDispatcher();

    public final CopyOnWriteArrayList<Subscriber> subscribers = new CopyOnWriteArrayList<>();

    public void post(Object event) {
        for (Subscriber subscriber : subscribers) {
            subscriber.onEvent(event);
        }
    }

    public interface Subscriber {
        void onEvent(Object event);
    }
}
