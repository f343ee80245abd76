/*
 * post and subscribe are both synchronized on the bus. An event therefore either waits in
 * pendingEvents until subscribe drains it, or finds the subscriber already registered, and each
 * event is delivered once, in posting order. Engine threads call post, but subscriber code runs
 * only on DownloadHandler's thread.
 */
package com.tapsdk.tapad;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Carries download events from the engine's threads to the one subscriber of each task id, on
 * the DownloadHandler thread. Events for an id nobody subscribed to yet wait in pendingEvents;
 * states keeps the last event type per id.
 */
public final class DownloadEventBus {
    public interface Subscriber {
        void onEvent(DownloadEvent event);
    }

    private static final DownloadEventBus INSTANCE = new DownloadEventBus();

    public final Map<String, Subscriber> subscribers = new ConcurrentHashMap<>();
    public final Map<String, List<DownloadEvent>> pendingEvents = new ConcurrentHashMap<>();
    public final Map<String, Integer> states = new ConcurrentHashMap<>();

    public static DownloadEventBus getInstance() {
        return INSTANCE;
    }

    /**
     * A new subscriber for an id replaces the earlier one. Waiting events are replayed to it in
     * the order they were posted.
     */
    public final synchronized void subscribe(String taskId, Subscriber subscriber) {
        subscribers.put(taskId, subscriber);
        List<DownloadEvent> pending = pendingEvents.remove(taskId);
        if (pending != null) {
            for (DownloadEvent event : pending) {
                deliver(subscriber, event);
            }
        }
    }

    public final synchronized void post(DownloadEvent event) {
        // The state is recorded even when nobody has subscribed yet, so the last type is known for
        // every id ever posted.
        states.put(event.taskId, event.type);
        Subscriber subscriber = subscribers.get(event.taskId);
        if (subscriber != null) {
            deliver(subscriber, event);
        } else {
            List<DownloadEvent> pending = pendingEvents.get(event.taskId);
            if (pending == null) {
                pending = new ArrayList<>();
                pendingEvents.put(event.taskId, pending);
            }
            // Once created, an id's waiting list grows with every post until a subscriber takes
            // it. For example, STARTED and PROGRESS posted before subscribe reach the subscriber
            // in that order.
            pending.add(event);
        }
    }

    /**
     * Handler runs posted work first in, first out on one thread, so events reach a subscriber in
     * the order they were posted here.
     */
    private static void deliver(Subscriber subscriber, DownloadEvent event) {
        DownloadHandler.getInstance().handler.post(() -> subscriber.onEvent(event));
    }
}
