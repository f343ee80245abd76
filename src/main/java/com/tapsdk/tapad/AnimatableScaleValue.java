/*
 * Scale property that is fixed, at 1×1 unless another ScaleXY is passed, or keyframed. Its
 * animation makes a new ScaleXY on every frame instead of changing a shared one.
 */
package com.tapsdk.tapad;

import java.util.List;

/**
 * Animatable scale. Defaults to 1×1.
 */
public final class AnimatableScaleValue extends BaseAnimatableValue<ScaleXY, ScaleXY> {

    public AnimatableScaleValue() {
        this(new ScaleXY(1f, 1f));
    }

    public AnimatableScaleValue(ScaleXY value) {
        super(value);
    }

    public AnimatableScaleValue(List<Keyframe<ScaleXY>> keyframes) {
        super(keyframes);
    }

    /**
     * Both axes are blended linearly from the keyframe's start scale to its end scale.
     */
    @Override
    public BaseKeyframeAnimation<ScaleXY, ScaleXY> createAnimation() {
        return new KeyframeAnimation<ScaleXY>(keyframes) {
            @Override
            public ScaleXY getValue(Keyframe<ScaleXY> keyframe, float keyframeProgress) {
                ScaleXY start = keyframe.startValue;
                ScaleXY end = keyframe.endValue;
                // Unlike the AdItem animation, a missing end value is an error here rather than a
                // hold, because blending needs both ends.
                if (start == null || end == null) {
                    throw new IllegalStateException("Missing values for keyframe.");
                }
                // The callback sees both ends only after the null check; a non-null answer
                // replaces the blend, and null falls through to it.
                if (valueCallback != null) {
                    ScaleXY value = valueCallback.getValue(start, end);
                    if (value != null) {
                        return value;
                    }
                }
                // At progress 0.5, a keyframe from 1×1 to 3×2 gives 2×1.5; the keyframes' own
                // values are left untouched.
                return new ScaleXY(MiscUtils.lerp(start.scaleX, end.scaleX, keyframeProgress),
                        MiscUtils.lerp(start.scaleY, end.scaleY, keyframeProgress));
            }
        };
    }
}
