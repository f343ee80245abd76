/*
 * Holds the point keyframes of an animatable point value and picks an animation for them: a static
 * one when the first keyframe has no end value, otherwise a keyframe animation.
 */
package com.tapsdk.tapad;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AnimatableValueProvider implements AnimatablePointValue<PointF, PointF> {
    public final List<Keyframe<PointF>> keyframes;

    public AnimatableValueProvider() {
        this.keyframes = Collections.singletonList(new Keyframe<>(new PointF(0.0f, 0.0f)));
    }

    @Override // com.tapsdk.tapad.AnimatablePointValue
    public final BaseKeyframeAnimation<PointF, PointF> createAnimation() {
        // Only the first keyframe is checked, and an empty list makes get(0) throw.
        return this.keyframes.get(0).endValue == null ? new StaticPointAnimation(this.keyframes) : new PointKeyframeAnimation(this.keyframes);
    }

    public AnimatableValueProvider(ArrayList keyframes) {
        this.keyframes = keyframes;
    }
}
