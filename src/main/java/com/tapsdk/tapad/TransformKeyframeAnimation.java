/*
 * Turns an AnimatableTransform into live keyframe animations, one per property, and handles them
 * as a group. addAnimationsToLayer and addListener walk the same non-null list,
 * getMatrixForRepeater composes the current values into a shared Matrix, and applyValueCallback
 * redirects one property to a callback. Anchor point, scale and opacity are always created; the
 * others exist only when the transform has them, and every method skips the missing ones.
 */
package com.tapsdk.tapad;

import android.graphics.Matrix;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * The animations of an AnimatableTransform. Position, rotation and start and end opacity are
 * null where the transform has none.
 */
public final class TransformKeyframeAnimation {
    public final Matrix matrix = new Matrix();
    public final BaseKeyframeAnimation<PointF, PointF> anchorPoint;
    public final BaseKeyframeAnimation<PointF, PointF> position;
    public final BaseKeyframeAnimation<ScaleXY, ScaleXY> scale;
    public final BaseKeyframeAnimation<Float, Float> rotation;
    public final BaseKeyframeAnimation<Integer, Integer> opacity;
    public final BaseKeyframeAnimation<Float, Float> startOpacity;
    public final BaseKeyframeAnimation<Float, Float> endOpacity;

    public TransformKeyframeAnimation(AnimatableTransform transform) {
        anchorPoint = transform.anchorPoint.createAnimation();
        // Position is optional in the transform; when it is null, the repeater matrix gets no
        // translation.
        position = transform.position == null ? null : transform.position.createAnimation();
        scale = transform.scale.createAnimation();
        rotation = transform.rotation == null ? null : transform.rotation.createAnimation();
        opacity = transform.opacity.createAnimation();
        startOpacity = transform.startOpacity == null ? null : transform.startOpacity.createAnimation();
        endOpacity = transform.endOpacity == null ? null : transform.endOpacity.createAnimation();
    }

    public void addAnimationsToLayer(Layer layer) {
        for (BaseKeyframeAnimation<?, ?> animation : animations()) {
            layer.addAnimation(animation);
        }
    }

    public void addListener(BaseKeyframeAnimation.AnimationListener listener) {
        for (BaseKeyframeAnimation<?, ?> animation : animations()) {
            animation.addUpdateListener(listener);
        }
    }

    /**
     * Built fresh on each call in a fixed order, so layers and listeners receive the animations in
     * the same order, and nulls never reach them.
     */
    private List<BaseKeyframeAnimation<?, ?>> animations() {
        List<BaseKeyframeAnimation<?, ?>> animations = new ArrayList<>();
        for (BaseKeyframeAnimation<?, ?> animation : new BaseKeyframeAnimation<?, ?>[]{
                anchorPoint, position, scale, rotation, opacity, startOpacity, endOpacity}) {
            if (animation != null) {
                animations.add(animation);
            }
        }
        return animations;
    }

    /**
     * The transform of copy number `amount` of a repeater: position and rotation are multiplied
     * by it and scale raised to its power, e.g. position (10, 0) puts copy 2 at (20, 0). The same
     * Matrix is returned and overwritten on every call.
     */
    public Matrix getMatrixForRepeater(float amount) {
        PointF position = this.position == null ? null : this.position.getValue();
        ScaleXY scale = this.scale.getValue();
        // The reset comes first, because the pre operations compose onto whatever the matrix
        // already holds.
        matrix.reset();
        if (position != null) {
            // Pre operations take effect in the reverse order of the calls: a point is rotated
            // about the anchor first, then scaled, then translated.
            matrix.preTranslate(position.x * amount, position.y * amount);
        }
        // Scale compounds per copy: a factor s gives s to the power amount, so 0.5 at copy 3 gives
        // 0.125, and copy 0 is always unscaled.
        matrix.preScale((float) Math.pow(scale.scaleX, amount), (float) Math.pow(scale.scaleY, amount));
        if (rotation != null) {
            PointF anchorPoint = this.anchorPoint.getValue();
            // Rotation grows linearly with amount, like position: 30 degrees gives 60 for copy 2,
            // turned around the anchor point's current value.
            matrix.preRotate(rotation.getValue() * amount, anchorPoint.x, anchorPoint.y);
        }
        return matrix;
    }

    /**
     * Sets the callback on the animation the property names and returns true; returns false for
     * a property that is not a transform property, or one this transform has no animation for.
     */
    @SuppressWarnings("unchecked")
    public <T> boolean applyValueCallback(T property, ValueCallback<T> callback) {
        BaseKeyframeAnimation animation;
        // Properties are matched by identity, so only the LottieProperty constants themselves
        // select an animation.
        if (property == LottieProperty.TRANSFORM_ANCHOR_POINT) {
            animation = anchorPoint;
        } else if (property == LottieProperty.TRANSFORM_POSITION) {
            animation = position;
        } else if (property == LottieProperty.TRANSFORM_SCALE) {
            animation = scale;
        } else if (property == LottieProperty.TRANSFORM_ROTATION) {
            animation = rotation;
        } else if (property == LottieProperty.TRANSFORM_OPACITY) {
            animation = opacity;
        } else if (property == LottieProperty.TRANSFORM_START_OPACITY) {
            animation = startOpacity;
        } else if (property == LottieProperty.TRANSFORM_END_OPACITY) {
            animation = endOpacity;
        } else {
            return false;
        }
        if (animation == null) {
            return false;
        }
        animation.setValueCallback(callback);
        return true;
    }
}
