/*
 * Immutable description of a trim operation: an integer type plus animatable start, end and offset
 * values. createContent wraps it in a TrimPathContent bound to the layer; the drawable argument is
 * not passed on.
 */
package com.tapsdk.tapad;

public final class TrimPath implements ShapeContentFactory {
    public final int type;
    public final AnimatableFloatValue start;
    public final AnimatableFloatValue end;

    public final AnimatableFloatValue getEnd() {
        return this.end;
    }

    
    public final AnimatableFloatValue offset;

    public final AnimatableFloatValue getStart() {
        return this.start;
    }


    @Override
    public final ContentNode createContent(LottieDrawable drawable, Layer layer) {
        return new TrimPathContent(layer, this);
    }

    public final int getType() {
        return this.type;
    }

    public final AnimatableFloatValue getOffset() {
        return this.offset;
    }

    public TrimPath(String name, int type, AnimatableFloatValue start, AnimatableFloatValue end, AnimatableFloatValue offset) {
        super();
        this.type = type;
        this.start = start;
        this.end = end;
        this.offset = offset;
    }

    @Override
    public final String toString() {
        // Prints the three animatable values through their own toString, for logs and debugging.
        return "Trim Path: {start: " + start + ", end: " + end + ", offset: " + offset + "}";
    }
}
