package com.tapsdk.tapad;

import android.graphics.PointF;

import java.util.List;

/**
 * Stand-in for the animation renderer's gradient stroke model (not rebuilt here): the values a
 * GradientFillContent is built from. type 1 is linear, any other radial; cap and join use the
 * codes of CapMapper and JoinMapper.
 */
public final class GradientFillData {
    public final String name;
    public final int type;
    public final AnimatablePointValue<GradientColor, GradientColor> gradientColor;
    public final AnimatablePointValue<PointF, PointF> startPoint;
    public final AnimatablePointValue<PointF, PointF> endPoint;
    public final AnimatableIntegerValue opacity;
    public final AnimatableFloatValue width;
    public final int cap;
    public final int join;
    public final float miterLimit;
    public final List<AnimatableFloatValue> dashes;
    public final AnimatableFloatValue dashOffset;

    public GradientFillData(String name, int type, AnimatablePointValue<GradientColor, GradientColor> gradientColor,
                            AnimatablePointValue<PointF, PointF> startPoint, AnimatablePointValue<PointF, PointF> endPoint,
                            AnimatableIntegerValue opacity, AnimatableFloatValue width, int cap, int join, float miterLimit,
                            List<AnimatableFloatValue> dashes, AnimatableFloatValue dashOffset) {
        this.name = name;
        this.type = type;
        this.gradientColor = gradientColor;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.opacity = opacity;
        this.width = width;
        this.cap = cap;
        this.join = join;
        this.miterLimit = miterLimit;
        this.dashes = dashes;
        this.dashOffset = dashOffset;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public AnimatablePointValue<GradientColor, GradientColor> getGradientColor() {
        return gradientColor;
    }

    public AnimatablePointValue<PointF, PointF> getStartPoint() {
        return startPoint;
    }

    public AnimatablePointValue<PointF, PointF> getEndPoint() {
        return endPoint;
    }

    public AnimatableIntegerValue getOpacity() {
        return opacity;
    }

    public AnimatableFloatValue getWidth() {
        return width;
    }

    public int getCap() {
        return cap;
    }

    public int getJoin() {
        return join;
    }

    public float getMiterLimit() {
        return miterLimit;
    }

    public List<AnimatableFloatValue> getDashes() {
        return dashes;
    }

    public AnimatableFloatValue getDashOffset() {
        return dashOffset;
    }
}
