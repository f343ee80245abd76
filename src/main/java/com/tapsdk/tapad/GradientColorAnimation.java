package com.tapsdk.tapad;

import android.animation.ArgbEvaluator;

import java.util.List;

/**
 * Blends each gradient stop, position and color, from the keyframe's start gradient to its end
 * gradient. Both gradients must have the same number of stops.
 */
public final class GradientColorAnimation extends KeyframeAnimation<GradientColor> {

    public GradientColorAnimation(List<? extends Keyframe<GradientColor>> keyframes) {
        super(keyframes);
    }

    @Override
    public GradientColor getValue(Keyframe<GradientColor> keyframe, float keyframeProgress) {
        GradientColor start = keyframe.startValue;
        GradientColor end = keyframe.endValue;
        if (start == null || end == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }
        if (valueCallback != null) {
            GradientColor value = valueCallback.getValue(start, end);
            if (value != null) {
                return value;
            }
        }
        if (start.colors.length != end.colors.length) {
            throw new IllegalArgumentException("Cannot interpolate between gradients. Lengths vary ("
                    + start.colors.length + " vs " + end.colors.length + ")");
        }
        float[] positions = new float[start.colors.length];
        int[] colors = new int[start.colors.length];
        for (int i = 0; i < colors.length; i++) {
            positions[i] = MiscUtils.lerp(start.positions[i], end.positions[i], keyframeProgress);
            colors[i] = (Integer) ArgbEvaluator.getInstance().evaluate(keyframeProgress, start.colors[i], end.colors[i]);
        }
        return new GradientColor(positions, colors);
    }
}
