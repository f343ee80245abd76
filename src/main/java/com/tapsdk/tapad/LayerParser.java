/*
 * Reads one layer transform from a Lottie-style JSON stream into an AnimatableTransform. The
 * reader may be positioned at the transform object itself or already inside it. Known keys are
 * dispatched to the value parsers, and unknown keys are skipped. After reading, missing anchor,
 * scale and opacity values are filled with defaults before the transform is built.
 */
package com.tapsdk.tapad;

import android.graphics.PointF;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;

import java.io.IOException;

public final class LayerParser {
    public static AnimatableTransform parseLayer(JsonReader input, Composition composition) throws IOException {
        // The opening brace is consumed here only when the reader is positioned at it, and then
        // the matching endObject at the end closes it. When the caller has already entered the
        // object, both steps are skipped.
        boolean hasNestedProps = input.peek() == JsonToken.BEGIN_OBJECT;
        if (hasNestedProps) input.beginObject();
        AnimatableValueProvider anchorPoint = null;
        AnimatablePointValue<PointF, PointF> position = null;
        AnimatableScaleValue scale = null;
        AnimatableFloatValue rotation = null;
        AnimatableFloatValue endOpacity = null;
        AnimatableFloatValue startOpacity = null;

        AnimatableIntegerValue opacity = null;
        while (input.hasNext()) {
            switch (input.nextName()) {
                case "a":
                    // The anchor point is wrapped in its own object, and only its "k" entry is
                    // parsed; other entries are skipped so the reader stays aligned.
                    input.beginObject();
                    while (input.hasNext()) {
                        switch (input.nextName()) {
                            case "k":
                                anchorPoint = PathValueParser.parsePath(input, composition);
                                break;
                            default:
                                input.skipValue();
                        }
                    }
                    input.endObject();
                    break;
                case "p":
                    // Position goes through the split-path parser, while the anchor point used the
                    // plain path parser.
                    position = PathValueParser.parseSplitPath(input, composition);
                    break;
                case "s":
                    scale = new AnimatableScaleValue(KeyframesParser.parse(1f, input, composition, ScaleParser.INSTANCE));
                    break;
                // There is no break here. "rz" logs a warning and is then parsed like "r", and
                // whichever key comes later sets rotation.
                case "rz":
                    composition.addWarning("Lottie doesn't support 3D layers.");
                case "r":
                    rotation = ValueParser.parseFloat(input, composition, false);
                    break;
                case "eo":
                    endOpacity = ValueParser.parseFloat(input, composition, false);
                    break;
                case "so":
                    startOpacity = ValueParser.parseFloat(input, composition, false);
                    break;
                case "o":
                    // Opacity is read as an integer value, unlike rotation and the start and end
                    // opacities, which are floats.
                    opacity = ValueParser.parseInteger(input, composition);
                    break;
                default:
                    // Skipping unknown values is needed so that the next nextName call lands on a
                    // key rather than inside a value.
                    input.skipValue();
            }
        }
        if (hasNestedProps) input.endObject();

        // Defaults: a missing "a" gets an empty provider plus a log warning, scale becomes 1×1,
        // and "o" gets a default integer value. position, rotation, startOpacity and endOpacity may
        // stay null.
        if (anchorPoint == null) {
            Log.w("LOTTIE", "Layer has no transform property. You may be using an unsupported layer type such as a camera.");
            anchorPoint = new AnimatableValueProvider();
        }

        if (scale == null) {
            scale = new AnimatableScaleValue(new ScaleXY(1, 1));
        }
        if (opacity == null) {
            opacity = new AnimatableIntegerValue();
        }


        // position, rotation, startOpacity and endOpacity are passed through as they were read,
        // and may be null.
        return new AnimatableTransform(anchorPoint, position, scale, rotation, opacity, startOpacity, endOpacity);
    }
}
