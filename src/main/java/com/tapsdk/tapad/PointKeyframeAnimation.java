/*
 * Point animation step. For each keyframe a value callback may override the point; otherwise the
 * point is interpolated linearly into one reused PointF.
 */
package com.tapsdk.tapad;

import android.graphics.PointF;

import java.util.List;

/**
 * Moves a point in a straight line from the keyframe's start point to its end point. The same
 * PointF is returned and changed on every call.
 */
public final class PointKeyframeAnimation extends KeyframeAnimation<PointF> {
    public final PointF point = new PointF();

    public PointKeyframeAnimation(List<? extends Keyframe<PointF>> keyframes) {
        super(keyframes);
    }

    @Override
    public PointF getValue(Keyframe<PointF> keyframe, float keyframeProgress) {
        PointF start = keyframe.startValue;
        PointF end = keyframe.endValue;
        if (start == null || end == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }
        if (valueCallback != null) {
            PointF value = valueCallback.getValue(start, end);
            // A null from the callback means no override, so interpolation runs.
            if (value != null) {
                return value;
            }
        }
        // Example: start (0, 0), end (100, 50) at progress 0.25 gives (25, 12.5). A caller keeping
        // the point past the next call must copy it.
        point.set(MiscUtils.lerp(start.x, end.x, keyframeProgress), MiscUtils.lerp(start.y, end.y, keyframeProgress));
        return point;
    }
}
