/*
 * Holds the seven animatable properties of a layer transform: anchor point, position, scale,
 * rotation, opacity, and start and end opacity. Each is a public final field with a matching
 * getter. The no-argument constructor fills every slot with a fresh default value object, and the
 * full constructor stores whatever objects it is given. createAnimation passes the whole holder to
 * a new TransformKeyframeAnimation.
 */
package com.tapsdk.tapad;

import android.graphics.PointF;

/**
 * Transform properties of a layer.
 */
public final class AnimatableTransform implements ShapeContentFactory {

    /**
     * Public and final, so reading the field directly and calling its getter always yield the same
     * object.
     */
    public final AnimatableValueProvider anchorPoint;
    public final AnimatablePointValue<PointF, PointF> position;
    public final AnimatableIntegerValue opacity;
    public final AnimatableScaleValue scale;
    public final AnimatableFloatValue rotation;
    public final AnimatableFloatValue startOpacity;
    public final AnimatableFloatValue endOpacity;

    public AnimatableTransform() {
        // Each default is a separate new instance, so no two properties share a value object. The
        // arguments follow the full constructor's parameter order, so the first
        // AnimatableFloatValue becomes rotation and the last two become startOpacity and
        // endOpacity.
        this(new AnimatableValueProvider(),
                new AnimatableValueProvider(),
                new AnimatableScaleValue(),
                new AnimatableFloatValue(),
                new AnimatableIntegerValue(),
                new AnimatableFloatValue(),
                new AnimatableFloatValue());
    }

    /**
     * Parameter order (scale, rotation, opacity, startOpacity, endOpacity) differs from field
     * order. The three AnimatableFloatValue arguments swap unnoticed by the compiler.
     */
    public AnimatableTransform(AnimatableValueProvider anchorPoint,
                               AnimatablePointValue<PointF, PointF> position,
                               AnimatableScaleValue scale,
                               AnimatableFloatValue rotation,
                               AnimatableIntegerValue opacity,
                               AnimatableFloatValue startOpacity,
                               AnimatableFloatValue endOpacity) {
        // No argument is checked for null; a null is stored as given and later returned by its
        // getter.
        this.anchorPoint = anchorPoint;
        this.position = position;
        this.scale = scale;
        this.rotation = rotation;
        this.opacity = opacity;
        this.startOpacity = startOpacity;
        this.endOpacity = endOpacity;
    }

    public AnimatableValueProvider getAnchorPoint() {
        return anchorPoint;
    }

    public AnimatableIntegerValue getOpacity() {
        return opacity;
    }

    public AnimatableFloatValue getStartOpacity() {
        return startOpacity;
    }

    public AnimatablePointValue<PointF, PointF> getPosition() {
        return position;
    }

    public AnimatableFloatValue getRotation() {
        return rotation;
    }

    public AnimatableScaleValue getScale() {
        return scale;
    }

    public AnimatableFloatValue getEndOpacity() {
        return endOpacity;
    }

    @Override
    public ContentNode createContent(LottieDrawable lottieDrawable, Layer layer) {
        return null;
    }

    /**
     * Each call builds a new TransformKeyframeAnimation over these same value objects.
     */
    public TransformKeyframeAnimation createAnimation() {
        return new TransformKeyframeAnimation(this);
    }
}
