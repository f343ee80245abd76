/*
 * Holder with final fields that pairs two ad slot configs with two animatable float values and
 * stores each constructor argument as given.
 */
package com.tapsdk.tapad;

public final class AdSlotPair {
    public final AdSlotConfig firstSlot;
    public final AdSlotConfig secondSlot;
    public final AnimatableFloatValue firstSpec;
    public final AnimatableFloatValue secondSpec;

    public AdSlotPair(AdSlotConfig firstSlot, AdSlotConfig secondSlot, AnimatableFloatValue firstSpec, AnimatableFloatValue secondSpec) {
        this.firstSlot = firstSlot;
        this.secondSlot = secondSlot;
        this.firstSpec = firstSpec;
        this.secondSpec = secondSpec;
    }
}
