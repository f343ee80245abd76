/*
 * Lets a value callback override the point for each keyframe. When there is no callback, or it
 * returns null, the keyframe's start point is used. Progress is ignored, so within one keyframe
 * the point does not move.
 */
package com.tapsdk.tapad;

import android.graphics.PointF;

import java.util.List;

/**
 * Point animation for keyframes without an end value: each keyframe holds its start point.
 */
public final class StaticPointAnimation extends KeyframeAnimation<PointF> {

    public StaticPointAnimation(List<? extends Keyframe<PointF>> keyframes) {
        super(keyframes);
    }

    @Override
    public PointF getValue(Keyframe<PointF> keyframe, float keyframeProgress) {
        if (valueCallback != null) {
            // The callback receives the raw start and end values. endValue may be null for
            // keyframes like these.
            PointF value = valueCallback.getValue(keyframe.startValue, keyframe.endValue);
            if (value != null) {
                return value;
            }
        }
        return keyframe.startValue;
    }
}
