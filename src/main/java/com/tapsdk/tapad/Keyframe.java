/*
 * Holds one span of an animated value and turns its frame range into progress fractions of its
 * composition. Progress is measured from the composition's startFrame and divided by the
 * composition's duration in frames.
 */
package com.tapsdk.tapad;

import android.animation.TimeInterpolator;

/**
 * One keyframe: the value goes from startValue to endValue between startFrame and endFrame,
 * eased by the interpolator. A keyframe without a composition spans the whole progress 0 to 1.
 */
public final class Keyframe<T> {
    public final Composition composition;
    public final T startValue;
    public final T endValue;
    public final TimeInterpolator interpolator;
    public final float startFrame;
    /**
     * Boxed so that a keyframe can have no end frame; getEndProgress then treats the keyframe as
     * lasting to 1.
     */
    public final Float endFrame;

    public Keyframe(Composition composition, T startValue, T endValue, TimeInterpolator interpolator,
                    float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * A static keyframe that holds one value throughout.
     */
    public Keyframe(T value) {
        // With no composition, both progress methods ignore these frames and return 0 and 1.
        this(null, value, value, null, Float.MIN_VALUE, Float.MAX_VALUE);
    }

    public float getStartProgress() {
        if (composition == null) {
            return 0f;
        }
        // For example, start frame 50 in a composition that starts at 0 and lasts 100 frames gives
        // 0.5.
        return (startFrame - composition.startFrame) / composition.getDurationFrames();
    }

    /**
     * E.g. frames 50 to 100 of a composition spanning 0 to 100 give 1. A keyframe without an end
     * frame lasts to the end.
     */
    public float getEndProgress() {
        if (composition == null || endFrame == null) {
            return 1f;
        }
        // The span in frames is divided by the same duration and added to the start progress: 0.5
        // + (100 - 50) / 100 gives 1.
        return getStartProgress() + (endFrame - startFrame) / composition.getDurationFrames();
    }

    @Override
    public String toString() {
        return "Keyframe{startValue=" + startValue + ", endValue=" + endValue + ", startFrame="
                + startFrame + ", endFrame=" + endFrame + "}";
    }
}
