/*
 * Float property that holds either a fixed value or a keyframe list; createAnimation wraps the
 * keyframes in a new FloatKeyframeAnimation on every call.
 */
package com.tapsdk.tapad;

import java.util.List;

/**
 * Animatable float value (rotation, opacity, radii, trim bounds, copies ...). Defaults to 0.
 */
public final class AnimatableFloatValue extends BaseAnimatableValue<Float, Float> {

    public AnimatableFloatValue() {
        super(0f);
    }

    public AnimatableFloatValue(List<Keyframe<Float>> keyframes) {
        super(keyframes);
    }

    @Override
    public BaseKeyframeAnimation<Float, Float> createAnimation() {
        return new FloatKeyframeAnimation(keyframes);
    }
}
