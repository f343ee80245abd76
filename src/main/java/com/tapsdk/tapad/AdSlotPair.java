package com.tapsdk.tapad;

/**
 * Holds two slot configs with their specs. The references are final and not checked for null.
 */
public final class AdSlotPair {
    public final AdSlotConfig firstSlot;
    public final AdSlotConfig secondSlot;
    public final AdSlotSpec firstSpec;
    public final AdSlotSpec secondSpec;

    public AdSlotPair(AdSlotConfig firstSlot, AdSlotConfig secondSlot, AdSlotSpec firstSpec, AdSlotSpec secondSpec) {
        this.firstSlot = firstSlot;
        this.secondSlot = secondSlot;
        this.firstSpec = firstSpec;
        this.secondSpec = secondSpec;
    }
}
