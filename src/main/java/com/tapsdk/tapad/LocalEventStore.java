/*
 * Persists analytics events and a list of connection strings in a SharedPreferences file named
 * after the instance id, and uses a second per-instance file for push-messaging keys. Each list is
 * stored as one string whose entries are joined with ":::". Every change loads the whole list,
 * modifies it in memory and rewrites the whole string. Events are capped at 100 and connections at
 * 1000, and additions past a cap are dropped without any error. The read-modify-write methods are
 * synchronized on the store so that their cycles do not interleave.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocalEventStore {
    public final SharedPreferences eventPrefs, messagingPrefs;
    public final String instanceId;

    public LocalEventStore(Context context, final String instanceId) {
        // Null or empty arguments fail fast with IllegalArgumentException; both preference files
        // are opened MODE_PRIVATE.
        if (context == null) {
            throw new IllegalArgumentException("must provide valid context");
        }
        if (instanceId == null || instanceId.isEmpty()) {
            throw new IllegalArgumentException("instanceId must not be null or empty");
        }

        this.instanceId = instanceId;

        String EVENTS_SUFFIX = "COUNTLY_STORE_";
        // The file name is the prefix followed by the id, for example "COUNTLY_STORE_abc" for
        // instance id "abc".
        String eventsPrefsName = EVENTS_SUFFIX + instanceId;
        String MESSAGE_SUFFIX = "ly.count.android.api.messaging_";
        String messagePrefsName = MESSAGE_SUFFIX + instanceId;

        eventPrefs = context.getSharedPreferences(eventsPrefsName, Context.MODE_PRIVATE);
        messagingPrefs = context.getSharedPreferences(messagePrefsName, Context.MODE_PRIVATE);
    }

    public final void clearPushAction() {
        // The two keys are removed through separate editors, each applied on its own.
        messagingPrefs.edit().remove("PUSH_ACTION_ID").apply();
        messagingPrefs.edit().remove("PUSH_ACTION_INDEX").apply();
    }

    public final synchronized void removeConnection(String connection) {
        if (connection != null && connection.length() > 0) {
            String[] cons = getConnections();
            // Copied into an ArrayList because the list from Arrays.asList has a fixed size and
            // rejects remove.
            ArrayList<String> connections = new ArrayList<>(Arrays.asList(cons));

            // Only the first equal entry is removed, so duplicates survive, and the file is
            // rewritten only when something was removed.
            boolean removed = connections.remove(connection);
            if (removed) {
                eventPrefs.edit().putString("CONNECTIONS", joinConnections(connections)).apply();
            }
        }
    }

    public final void setAdvertisingId(String advertisingId) {
        eventPrefs.edit().putString("ADVERTISING_ID", advertisingId).apply();
    }

    public final synchronized void addConnection(String connection) {
        if (connection != null && connection.length() > 0) {
            String[] cons = getConnections();
            ArrayList<String> connections = new ArrayList<>(Arrays.asList(cons));

            // Once 1000 connections are stored, new ones are silently discarded.
            if (connections.size() < 1000) {
                connections.add(connection);
                eventPrefs.edit().putString("CONNECTIONS", joinConnections(connections)).apply();
            }
        }
    }

    public final String[] getConnections() {
        String savedConnections = eventPrefs.getString("CONNECTIONS", "");
        // Handled separately because splitting an empty string would yield one empty entry instead
        // of none.
        if (savedConnections.length() == 0) {
            return new String[0];
        }
        // Entries must not contain ":::" themselves, since the separator is not escaped and such
        // an entry would come back as several.
        return savedConnections.split(":::");
    }

    /**
     * Puts the separator only between items: [a, b, c] gives "a:::b:::c", one item gives just that
     * item, and an empty list gives "". Events are joined the same way.
     */
    public static String joinConnections(ArrayList<String> connections) {
        StringBuilder conns = new StringBuilder();
        int count = 0;
        for (String s : connections) {
            conns.append(s);
            count++;
            if (count < connections.size()) {
                conns.append(":::");
            }
        }
        return conns.toString();
    }

    public final ArrayList<StoredEvent> loadEvents() {
        String req = eventPrefs.getString("EVENTS", "");
        String[] reqs;
        if (req.length() == 0) {
            reqs = new String[0];
        } else {
            reqs = req.split(":::");
        }

        ArrayList<StoredEvent> events = new ArrayList<>(reqs.length);
        for (String s : reqs) {
            try {
                // Entries that are not valid JSON, or that fromJson turns into null, are skipped
                // rather than failing the load.
                JSONObject obj = new JSONObject(s);
                StoredEvent evt = StoredEvent.fromJson(obj);
                if (evt != null) {
                    events.add(evt);
                }
            } catch (JSONException ignored) {
            }
        }
        // Events are returned, and therefore rewritten by the mutators, in EventComparator order.
        Collections.sort(events, new EventComparator());

        return events;
    }

    public final synchronized void setPreference(final String preferenceName, final String preferenceValue) {
        (preferenceValue == null ? eventPrefs.edit().remove(preferenceName) : eventPrefs.edit().putString(preferenceName, preferenceValue)).apply();
    }

    public final synchronized void removeEvents(ArrayList<StoredEvent> eventsToRemove)
    {
        // An empty argument returns without reading the file.
        if(eventsToRemove.size() > 0) {
            ArrayList<StoredEvent> allEvents = loadEvents();
            // Matching depends on StoredEvent equality between freshly parsed events and the given
            // ones; the file is rewritten only if at least one was removed.
            if(allEvents.removeAll(eventsToRemove)) {
                SharedPreferences.Editor prefEditor = eventPrefs.edit();
                ArrayList<String> eventStringArray = new ArrayList<>();
                for (StoredEvent oneEvent: allEvents) {
                    eventStringArray.add(oneEvent.toJson().toString());
                }
                prefEditor.putString("EVENTS", joinConnections(eventStringArray)).apply();
            }
        }
    }

    public final synchronized void recordEvent(String key, HashMap segmentation, HashMap segmentationB, HashMap segmentationC, HashMap segmentationD, HashMap segmentationE, long timestamp, int count, int sum)
    {
        StoredEvent event = new StoredEvent();
        event.key = key;
        event.segmentation = segmentation;
        event.numberSegmentation = segmentationC;
        event.textSegmentation = segmentationB;
        event.booleanSegmentation = segmentationD;
        event.objectSegmentation = segmentationE;
        event.timestamp = timestamp;
        event.count = count;
        event.sum = sum;
        // Every recorded event starts with a repeat count of 1 and a zero value and duration.
        event.repeatCount = 1;
        event.value = 0;
        event.duration = 0;

        ArrayList<StoredEvent> allEvents = loadEvents();
        final int EVENT_QUEUE_SIZE_THRESHOLD = 100;
        // With 99 events stored the new one is saved and the queue reaches 100; from then on new
        // events are dropped until some are removed.
        if (allEvents.size() < EVENT_QUEUE_SIZE_THRESHOLD) {
            allEvents.add(event);
            SharedPreferences.Editor prefEditor = this.eventPrefs.edit();
            ArrayList<String> eventStringArray = new ArrayList<>();
            for (StoredEvent oneEvent : allEvents) {
                eventStringArray.add(oneEvent.toJson().toString());
            }
            prefEditor.putString("EVENTS", joinConnections(eventStringArray)).apply();
        }
    }
}
