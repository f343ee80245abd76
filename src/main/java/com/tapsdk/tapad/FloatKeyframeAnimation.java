package com.tapsdk.tapad;

import java.util.List;

public final class FloatKeyframeAnimation extends KeyframeAnimation {

    public FloatKeyframeAnimation(List<? extends Keyframe<Float>> keyframes) {
        super(keyframes);
    }

    @Override
    public final Object getValue(Keyframe keyframe, float keyframeProgress) {
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }
        // A non-null value from the callback overrides interpolation.
        if (valueCallback != null) {
            Object value = valueCallback.getValue(keyframe.startValue, keyframe.endValue);
            if (value != null) {
                return value;
            }
        }
        return MiscUtils.lerp((Float) keyframe.startValue, (Float) keyframe.endValue, keyframeProgress);
    }
}
