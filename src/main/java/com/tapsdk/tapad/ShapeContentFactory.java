/*
 * Lets each shape model build its renderable content node for a given layer.
 */
package com.tapsdk.tapad;

/**
 * A shape model that builds its content for a layer.
 */
public interface ShapeContentFactory {
    ContentNode createContent(LottieDrawable drawable, Layer layer);
}
