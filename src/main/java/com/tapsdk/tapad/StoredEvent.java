/*
 * Converts an event between its fields and a JSONObject, for storage on the device and reading
 * back. toJson writes every scalar field, and each non-null segmentation map as a nested object.
 * fromJson reverses this, using 0 for absent numbers and null for absent maps. Equality and
 * hashing both go through the serialised JSON text, so two events compare equal exactly when they
 * serialise to the same text.
 */
package com.tapsdk.tapad;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * One event kept on the device by LocalEventStore, stored as JSON.
 */
public final class StoredEvent {
    public String key;
    public HashMap segmentation;
    public HashMap textSegmentation;
    public HashMap numberSegmentation;
    public HashMap booleanSegmentation;
    public HashMap objectSegmentation;
    public long timestamp;
    public int count;
    public int sum;
    public int repeatCount;
    public double value;
    public double duration;

    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        // put throws JSONException for a non-finite double. Catching it returns the partly filled
        // object: for example, a NaN value leaves out value, dur and every map.
        try {
            // In JSONObject, putting a null value removes the name, so an event with a null key is
            // written without a key, and fromJson then returns null for it.
            json.put("key", key).put("timestamp", timestamp).put("count", count).put("sum", sum)
                    .put("repeat_count", repeatCount).put("value", value).put("dur", duration);
            putMap(json, "segmentation", segmentation);
            putMap(json, "text_segmentation", textSegmentation);
            putMap(json, "number_segmentation", numberSegmentation);
            putMap(json, "boolean_segmentation", booleanSegmentation);
            putMap(json, "object_segmentation", objectSegmentation);
        } catch (JSONException ignored) {
        }
        return json;
    }

    /** Null for JSON without a key. */
    public static StoredEvent fromJson(JSONObject json) {
        // isNull is true both for a missing key and for JSON null, so both give null. Any other
        // value, even a number, is read as text by optString.
        if (json.isNull("key")) {
            return null;
        }
        StoredEvent event = new StoredEvent();
        event.key = json.optString("key");
        event.timestamp = json.optLong("timestamp");
        event.count = json.optInt("count");
        event.sum = json.optInt("sum");
        event.repeatCount = json.optInt("repeat_count");
        // An explicit default of 0 is given because optDouble with no default returns NaN for an
        // absent value, which toJson could not write back.
        event.value = json.optDouble("value", 0);
        event.duration = json.optDouble("dur", 0);
        event.segmentation = map(json.optJSONObject("segmentation"));
        event.textSegmentation = map(json.optJSONObject("text_segmentation"));
        event.numberSegmentation = map(json.optJSONObject("number_segmentation"));
        event.booleanSegmentation = map(json.optJSONObject("boolean_segmentation"));
        event.objectSegmentation = map(json.optJSONObject("object_segmentation"));
        return event;
    }

    private static void putMap(JSONObject json, String name, HashMap map) throws JSONException {
        if (map != null) {
            // A null map writes nothing, so a missing section is still missing after a reload.
            json.put(name, new JSONObject(map));
        }
    }

    private static HashMap map(JSONObject json) {
        if (json == null) {
            return null;
        }
        HashMap<String, Object> map = new HashMap<>();
        // Values stay as JSON types (strings, numbers, booleans, nested JSONObject or JSONArray,
        // or JSONObject.NULL); they are not converted back into the original Java objects.
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String name = keys.next();
            map.put(name, json.opt(name));
        }
        return map;
    }

    /** Events are equal when their JSON is, e.g. an event and its reloaded copy. */
    @Override
    public boolean equals(Object other) {
        // Each call serialises both events, so every comparison costs two full JSON builds.
        return other instanceof StoredEvent && toJson().toString().equals(((StoredEvent) other).toJson().toString());
    }

    @Override
    public int hashCode() {
        // Hashing the same text that equals compares keeps hashCode consistent with equals.
        return toJson().toString().hashCode();
    }
}
