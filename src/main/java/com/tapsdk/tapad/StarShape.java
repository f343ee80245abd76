/*
 * Immutable description of a star shape: a name, an integer type and animatable values for point
 * count, position, rotation, inner and outer radius and inner and outer roundedness. createContent
 * turns it into a StarShapeContent node for a given drawable and layer, passing this object so the
 * node can read the values through the getters.
 */
package com.tapsdk.tapad;

import android.graphics.PointF;

public final class StarShape implements ShapeContentFactory {
    public final String name;
    public final int type;
    public final AnimatableFloatValue points;
    /**
     * The constructor takes a raw AnimatablePointValue and stores it under this parameterized
     * type, so the generic types are not checked at construction.
     */
    public final AnimatablePointValue<PointF, PointF> position;
    public final AnimatableFloatValue rotation;
    public final AnimatableFloatValue innerRadius;
    public final AnimatableFloatValue getInnerRadius() {
        return this.innerRadius;
    }

    @Override
    public final ContentNode createContent(LottieDrawable drawable, Layer layer) {
        // A new node is built on each call; nothing is cached here.
        return new StarShapeContent(drawable, layer, this);
    }

    public final String getName() {
        return this.name;
    }

    public final int getType() {
        return this.type;
    }

    public final AnimatableFloatValue getPoints() {
        return this.points;
    }

    public final AnimatablePointValue<PointF, PointF> getPosition() {
        return this.position;
    }

    public final AnimatableFloatValue getRotation() {
        return this.rotation;
    }

    public final AnimatableFloatValue outerRadius;
    public final AnimatableFloatValue getOuterRadius() {
        return this.outerRadius;
    }

    public final AnimatableFloatValue innerRoundedness;

    public final AnimatableFloatValue getOuterRoundedness() {
        return this.outerRoundedness;
    }

    public final AnimatableFloatValue getInnerRoundedness() {
        return this.innerRoundedness;
    }

    public final AnimatableFloatValue outerRoundedness;

    public StarShape(String name, int type, AnimatableFloatValue points, AnimatablePointValue position, AnimatableFloatValue rotation, AnimatableFloatValue innerRadius, AnimatableFloatValue outerRadius, AnimatableFloatValue innerRoundedness, AnimatableFloatValue outerRoundedness) {
        super();
        this.name = name;
        this.type = type;
        this.points = points;
        this.position = position;
        this.rotation = rotation;
        this.innerRadius = innerRadius;
        this.outerRadius = outerRadius;
        this.innerRoundedness = innerRoundedness;
        this.outerRoundedness = outerRoundedness;
    }
}
