/*
 * Integer property that is fixed or keyframed; every createAnimation call returns a new
 * IntegerKeyframeAnimation over the same keyframe list.
 */
package com.tapsdk.tapad;

import java.util.List;

/**
 * Animatable integer value, such as an opacity in percent. Defaults to 100.
 */
public final class AnimatableIntegerValue extends BaseAnimatableValue<Integer, Integer> {

    public AnimatableIntegerValue() {
        super(100);
    }

    public AnimatableIntegerValue(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    @Override
    public BaseKeyframeAnimation<Integer, Integer> createAnimation() {
        return new IntegerKeyframeAnimation(keyframes);
    }
}
