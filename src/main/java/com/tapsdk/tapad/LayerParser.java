package com.tapsdk.tapad;

import android.graphics.PointF;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;

import java.io.IOException;

public final class LayerParser {
    /**
     * Reads transform properties from the current JSON position. When they are wrapped in an
     * object, it is opened and closed here. Otherwise the caller's object is read in place up to
     * its end.
     */
    public static AnimatableTransform parseLayer(JsonReader input, Composition composition) throws IOException {
        boolean hasNestedProps = input.peek() == JsonToken.BEGIN_OBJECT;
        if (hasNestedProps) input.beginObject();
        AnimatableValueProvider a = null;
        AnimatablePointValue<PointF, PointF> p = null;
        AnimatableScaleValue s = null;
        AnimatableFloatValue rz = null;
        AnimatableFloatValue eo = null;
        AnimatableFloatValue so = null;

        AnimatableIntegerValue o = null;
        while (input.hasNext()) {
            switch (input.nextName()) {
                // "a" is an object whose "k" entry holds the value; its other entries are skipped.
                case "a":
                    input.beginObject();
                    while (input.hasNext()) {
                        switch (input.nextName()) {
                            case "k":
                                a = PathValueParser.parsePath(input, composition);
                                break;
                            default:
                                input.skipValue();
                        }
                    }
                    input.endObject();
                    break;
                case "p":
                    p = PathValueParser.parseSplitPath(input, composition);
                    break;
                case "s":
                    s = new AnimatableScaleValue(KeyframesParser.parse(1f, input, composition, ScaleParser.INSTANCE));
                    break;
                // There is no break here. "rz" logs a warning and is then parsed like "r", and
                // whichever key comes later sets rz.
                case "rz":
                    composition.addWarning("Lottie doesn't support 3D layers.");
                case "r":
                    rz = ValueParser.parseFloat(input, composition, false);
                    break;
                case "eo":
                    eo = ValueParser.parseFloat(input, composition, false);
                    break;
                case "so":
                    so = ValueParser.parseFloat(input, composition, false);
                    break;
                case "o":
                    o = ValueParser.parseInteger(input, composition);
                    break;
                // Unknown keys are skipped so the reader stays aligned with the next name.
                default:
                    input.skipValue();
            }
        }
        if (hasNestedProps) input.endObject();

        // Defaults: a missing "a" gets an empty provider plus a log warning, scale becomes 1×1,
        // and "o" gets a default integer value. p, rz, so and eo may stay null.
        if (a == null) {
            Log.w("LOTTIE", "Layer has no transform property. You may be using an unsupported layer type such as a camera.");
            a = new AnimatableValueProvider();
        }

        if (s == null) {
            s = new AnimatableScaleValue(new ScaleXY(1, 1));
        }
        if (o == null) {
            o = new AnimatableIntegerValue();
        }


        return new AnimatableTransform(a, p, s, rz, o, so, eo);
    }
}
