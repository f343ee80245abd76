/*
 * Reads the JSON object of an animated scale property and returns its keyframes as a list of
 * ScaleXY keyframes.
 */
package com.tapsdk.tapad;

import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the animation renderer's keyframes parser (not rebuilt here): it reads an object
 * whose "k" entry is a static value, as one keyframe; an object without "k" gives no keyframes.
 */
public final class KeyframesParser {
    public static List<Keyframe<ScaleXY>> parse(float scale, JsonReader reader, Composition composition,
                                                ScaleParser parser) throws IOException {
        List<Keyframe<ScaleXY>> keyframes = new ArrayList<>();
        reader.beginObject();
        while (reader.hasNext()) {
            // Each "k" entry is parsed by the given ScaleParser with the scale factor and wrapped
            // as a static keyframe. Every other name is skipped so the reader stays in step.
            if ("k".equals(reader.nextName())) {
                keyframes.add(new Keyframe<>(parser.parse(reader, scale)));
            } else {
                reader.skipValue();
            }
        }
        // The object must be closed before returning, or the caller's reader would be left
        // positioned inside it.
        reader.endObject();
        return keyframes;
    }
}
