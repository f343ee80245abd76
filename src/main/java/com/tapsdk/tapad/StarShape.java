package com.tapsdk.tapad;

import android.graphics.PointF;

/**
 * Immutable description of a star shape. Every createContent call builds a new StarShapeContent
 * that reads these specs.
 */
public final class StarShape implements ShapeContentFactory {
    public final String name;
    public final int type;
    public final AdSlotSpec points;
    public final AnimatablePointValue<PointF, PointF> position;
    public final AdSlotSpec rotation;
    public final AdSlotSpec innerRadius;
    public final AdSlotSpec getInnerRadius() {
        return this.innerRadius;
    }

    @Override
    public final ContentNode createContent(LottieDrawable drawable, Layer layer) {
        return new StarShapeContent(drawable, layer, this);
    }

    public final String getName() {
        return this.name;
    }

    public final int getType() {
        return this.type;
    }

    public final AdSlotSpec getPoints() {
        return this.points;
    }

    public final AnimatablePointValue<PointF, PointF> getPosition() {
        return this.position;
    }

    public final AdSlotSpec getRotation() {
        return this.rotation;
    }

    public final AdSlotSpec outerRadius;
    public final AdSlotSpec getOuterRadius() {
        return this.outerRadius;
    }

    public final AdSlotSpec innerRoundedness;

    public final AdSlotSpec getOuterRoundedness() {
        return this.outerRoundedness;
    }

    public final AdSlotSpec getInnerRoundedness() {
        return this.innerRoundedness;
    }

    public final AdSlotSpec outerRoundedness;

    /**
     * Accepts a raw AnimatablePointValue and stores every argument as given, with no null checks.
     */
    public StarShape(String name, int type, AdSlotSpec points, AnimatablePointValue position, AdSlotSpec rotation, AdSlotSpec innerRadius, AdSlotSpec outerRadius, AdSlotSpec innerRoundedness, AdSlotSpec outerRoundedness) {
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
