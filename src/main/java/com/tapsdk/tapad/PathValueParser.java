/*
 * Reads animation point data from JSON into a value provider with one keyframe. parseSplitPath
 * unwraps an object and passes its "k" array to parsePath.
 */
package com.tapsdk.tapad;

import android.graphics.PointF;
import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Stand-in for the animation renderer's point parser (not rebuilt here): it reads static points
 * ([x, y] or [x, y, z]) only, not keyframed or split ones.
 */
public final class PathValueParser {
    /**
     * Reads a point array.
     */
    public static AnimatableValueProvider parsePath(JsonReader reader, Composition composition) throws IOException {
        reader.beginArray();
        // Only the first two numbers become the point. A non-number first element makes nextDouble
        // throw.
        PointF point = new PointF((float) reader.nextDouble(), (float) reader.nextDouble());
        // Later values such as z are skipped so endArray finds the close; for example [10, 20, 5]
        // gives (10, 20).
        while (reader.hasNext()) {
            reader.skipValue();
        }
        reader.endArray();
        ArrayList<Keyframe<PointF>> keyframes = new ArrayList<>();
        keyframes.add(new Keyframe<>(point));
        return new AnimatableValueProvider(keyframes);
    }

    /**
     * Reads an object whose "k" entry is a point array; null if it has none.
     */
    public static AnimatablePointValue<PointF, PointF> parseSplitPath(JsonReader reader, Composition composition) throws IOException {
        AnimatableValueProvider path = null;
        reader.beginObject();
        while (reader.hasNext()) {
            // Other keys are skipped whole; if "k" appears twice, the later array wins.
            if ("k".equals(reader.nextName())) {
                path = parsePath(reader, composition);
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return path;
    }
}
