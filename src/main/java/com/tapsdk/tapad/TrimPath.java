package com.tapsdk.tapad;

/**
 * Immutable trim description. createContent ignores the drawable and passes only the layer and
 * this object.
 */
public final class TrimPath implements ShapeContentFactory {
    public final int type;
    public final AdSlotSpec start;
    public final AdSlotSpec end;

    public final AdSlotSpec getEnd() {
        return this.end;
    }

    
    public final AdSlotSpec offset;

    public final AdSlotSpec getStart() {
        return this.start;
    }


    @Override
    public final ContentNode createContent(LottieDrawable drawable, Layer layer) {
        return new TrimPathContent(layer, this);
    }

    public final int getType() {
        return this.type;
    }

    public final AdSlotSpec getOffset() {
        return this.offset;
    }

    /**
     * The name argument is accepted but not stored.
     */
    public TrimPath(String name, int type, AdSlotSpec start, AdSlotSpec end, AdSlotSpec offset) {
        super();
        this.type = type;
        this.start = start;
        this.end = end;
        this.offset = offset;
    }

    @Override
    public final String toString() {
        return "Trim Path: {start: " + start + ", end: " + end + ", offset: " + offset + "}";
    }
}
