/*
 * Reads a JSON object's k entry into keyframes: readValues walks the object, skips every other
 * name, and collects one number for each k it finds. parseFloat and parseInteger then wrap each
 * number as a single-value keyframe.
 */
package com.tapsdk.tapad;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the animation renderer's value parser (not rebuilt here): it reads an object whose
 * "k" entry is a static number (or a one-number array), as one keyframe; an object without "k"
 * gives no keyframes. Values are not scaled to the screen density.
 */
public final class ValueParser {
    public static AnimatableFloatValue parseFloat(JsonReader reader, Composition composition, boolean isDp) throws IOException {
        List<Keyframe<Float>> keyframes = new ArrayList<>();
        for (double value : readValues(reader)) {
            keyframes.add(new Keyframe<>((float) value));
        }
        return new AnimatableFloatValue(keyframes);
    }

    public static AnimatableIntegerValue parseInteger(JsonReader reader, Composition composition) throws IOException {
        List<Keyframe<Integer>> keyframes = new ArrayList<>();
        for (double value : readValues(reader)) {
            // The value is rounded, not truncated: 2.6 gives 3 and 2.4 gives 2.
            keyframes.add(new Keyframe<>((int) Math.round(value)));
        }
        return new AnimatableIntegerValue(keyframes);
    }

    private static List<Double> readValues(JsonReader reader) throws IOException {
        List<Double> values = new ArrayList<>();
        reader.beginObject();
        while (reader.hasNext()) {
            if (!"k".equals(reader.nextName())) {
                reader.skipValue();
            } else if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                reader.beginArray();
                values.add(reader.nextDouble());
                while (reader.hasNext()) {
                    reader.skipValue();
                }
                reader.endArray();
            } else {
                // nextDouble also accepts a numeric string; any other token makes it throw.
                values.add(reader.nextDouble());
            }
        }
        // A repeated k adds one keyframe for each occurrence.
        reader.endObject();
        return values;
    }
}
