/*
 * Immutable repeater model: a name plus an animatable copy count, offset and per-copy transform,
 * exposed through plain getters.
 */
package com.tapsdk.tapad;

/**
 * Stand-in for the animation renderer's repeater model (not rebuilt here): the number of copies,
 * their offset and the transform each copy adds.
 */
public final class Repeater {
    public final String name;
    /**
     * Animatable values, so the copy count and offset can change over the animation.
     */
    public final AnimatableFloatValue copies;
    public final AnimatableFloatValue offset;
    public final AnimatableTransform transform;

    public Repeater(String name, AnimatableFloatValue copies, AnimatableFloatValue offset, AnimatableTransform transform) {
        this.name = name;
        this.copies = copies;
        this.offset = offset;
        this.transform = transform;
    }

    public String getName() {
        return name;
    }

    public AnimatableFloatValue getCopies() {
        return copies;
    }

    public AnimatableFloatValue getOffset() {
        return offset;
    }

    public AnimatableTransform getTransform() {
        return transform;
    }
}
