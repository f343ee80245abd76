/*
 * Reads a JSON array of percentages into a ScaleXY, multiplied by the given scale. A third value,
 * and any after it, is read and dropped.
 */
package com.tapsdk.tapad;

import android.util.JsonReader;

import java.io.IOException;

/**
 * Stand-in for the animation renderer's scale parser (not rebuilt here): reads [x, y] or
 * [x, y, z] in percent, e.g. [50, 200] at scale 1 gives 0.5×2.
 */
public final class ScaleParser {
    public static final ScaleParser INSTANCE = new ScaleParser();

    public ScaleXY parse(JsonReader reader, float scale) throws IOException {
        reader.beginArray();
        float x = (float) reader.nextDouble();
        float y = (float) reader.nextDouble();
        // Skipping the leftover values is what lets endArray succeed for a three-element array.
        while (reader.hasNext()) {
            reader.skipValue();
        }
        reader.endArray();
        return new ScaleXY(x / 100f * scale, y / 100f * scale);
    }
}
