/*
 * Interpolates integer keyframes. getValue unboxes the keyframe's start and end values and offers
 * them to an optional value callback. If there is no callback, or the callback returns null, the
 * result comes from MathUtils.lerp over the keyframe progress.
 */
package com.tapsdk.tapad;

import java.util.List;

public final class IntegerKeyframeAnimation extends KeyframeAnimation {

    public IntegerKeyframeAnimation(List<? extends Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    @Override
    public final Object getValue(Keyframe keyframe, float keyframeProgress) {
        Object startValue = keyframe.startValue;
        // Both ends are required; a keyframe missing either value throws instead of interpolating.
        if (startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }
        // The raw Keyframe type is unchecked, so a keyframe holding a non-Integer value fails here
        // with ClassCastException.
        int start = (Integer) startValue;
        int end = (Integer) keyframe.endValue;

        ValueCallback<Integer> valueCallback = this.valueCallback;
        if (valueCallback != null) {
            keyframe.endFrame.floatValue();
            Integer boxedStart = start;
            Integer boxedEnd = end;
            getInterpolatedProgress();
            Integer value = valueCallback.getValue(boxedStart, boxedEnd);
            // A null from the callback falls through to plain interpolation, so a callback can
            // override only some frames.
            if (value != null) {
                return value;
            }
        }

        return MathUtils.lerp(
                keyframeProgress,
                start,
                end
        );
    }
}
