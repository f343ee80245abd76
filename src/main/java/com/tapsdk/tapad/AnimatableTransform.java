package com.tapsdk.tapad;

import android.graphics.PointF;

/**
 * Transform properties of a layer.
 */
public final class AnimatableTransform implements ShapeContentFactory {

    public final AnimatableValueProvider anchorPoint;
    public final AnimatablePointValue<PointF, PointF> position;
    public final AnimatableSkewValue skew;
    public final AnimatableScaleValue scale;
    public final AdSlotSpec rotation;
    public final AdSlotSpec opacity;
    public final AdSlotSpec skewAngle;

    /**
     * Fills every property with a fresh, separate default object.
     */
    public AnimatableTransform() {
        this(new AnimatableValueProvider(),
                new AnimatableValueProvider(),
                new AnimatableScaleValue(),
                new AdSlotSpec(),
                new AnimatableSkewValue(),
                new AdSlotSpec(),
                new AdSlotSpec());
    }

    /**
     * Parameter order (scale, rotation, skew, skewAngle, opacity) differs from field order. The
     * three AdSlotSpec arguments swap unnoticed by the compiler.
     */
    public AnimatableTransform(AnimatableValueProvider anchorPoint,
                               AnimatablePointValue<PointF, PointF> position,
                               AnimatableScaleValue scale,
                               AdSlotSpec rotation,
                               AnimatableSkewValue skew,
                               AdSlotSpec skewAngle,
                               AdSlotSpec opacity) {
        this.anchorPoint = anchorPoint;
        this.position = position;
        this.scale = scale;
        this.rotation = rotation;
        this.skew = skew;
        this.skewAngle = skewAngle;
        this.opacity = opacity;
    }

    public AnimatableValueProvider getAnchorPoint() {
        return anchorPoint;
    }

    public AdSlotSpec getOpacity() {
        return opacity;
    }

    public AnimatableSkewValue getSkew() {
        return skew;
    }

    public AnimatablePointValue<PointF, PointF> getPosition() {
        return position;
    }

    public AdSlotSpec getRotation() {
        return rotation;
    }

    public AnimatableScaleValue getScale() {
        return scale;
    }

    public AdSlotSpec getSkewAngle() {
        return skewAngle;
    }

    /**
     * Always null, so callers must cope with a missing content node.
     */
    @Override
    public ContentNode toContent(DeferredQueue lottieDrawable, Layer layer) {
        return null;
    }

    /**
     * Each call builds a new TransformAnimation over these same value objects.
     */
    public TransformAnimation createAnimation() {
        return new TransformAnimation(this);
    }
}
