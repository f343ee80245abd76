/*
 * Supplies the shape case of the keyframe animation base: the base picks the keyframe and its
 * progress, and getValue converts them into a Path. Any caller that keeps the returned Path sees
 * it change on the next call, because one Path object serves every frame.
 */
package com.tapsdk.tapad;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.List;

/**
 * Blends each vertex from the keyframe's start shape to its end shape and returns the outline as
 * a Path. The same Path is returned and rebuilt on every call.
 */
public final class ShapeKeyframeAnimation extends BaseKeyframeAnimation<ShapeData, Path> {
    public final Path path = new Path();

    public ShapeKeyframeAnimation(List<? extends Keyframe<ShapeData>> keyframes) {
        super(keyframes);
    }

    @Override
    public Path getValue(Keyframe<ShapeData> keyframe, float keyframeProgress) {
        ShapeData start = keyframe.startValue;
        // A missing or differently sized end shape holds the start shape.
        ShapeData end = keyframe.endValue == null || keyframe.endValue.vertices.size() != start.vertices.size()
                ? start : keyframe.endValue;
        // reset clears the previous frame's contours, since the same Path object is reused on
        // every call.
        path.reset();
        for (int i = 0; i < start.vertices.size(); i++) {
            PointF from = start.vertices.get(i);
            PointF to = end.vertices.get(i);
            // Each coordinate is blended on its own, with the same progress for x and y.
            float x = MiscUtils.lerp(from.x, to.x, keyframeProgress);
            float y = MiscUtils.lerp(from.y, to.y, keyframeProgress);
            // The first vertex starts a new contour and every later vertex adds a straight
            // segment. An empty vertex list leaves the path empty.
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        // Closing follows only the start shape's flag; the end shape's flag is never read.
        if (start.closed) {
            path.close();
        }
        return path;
    }
}
