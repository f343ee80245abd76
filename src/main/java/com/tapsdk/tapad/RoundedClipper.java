/*
 * Gives a view an outline of a rounded rectangle sized to the view, and can clip drawing to it.
 * getOutline reads the view's current width and height each time the outline is queried, so after
 * a resize refreshClip only needs to invalidate the outline.
 */
package com.tapsdk.tapad;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Clips a view to a rounded rectangle of its own size through its outline.
 */
public final class RoundedClipper extends ViewOutlineProvider implements ClipRefresher {
    public final float radiusPx;
    public final boolean clipChildren;

    public RoundedClipper(float radiusPx, boolean clipChildren) {
        this.radiusPx = radiusPx;
        this.clipChildren = clipChildren;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radiusPx);
    }

    /** Sets the rounded outline on the view; with clipChildren its content is cut to it. */
    public void apply(View view) {
        view.setOutlineProvider(this);
        // With clipChildren false the outline is still set on the view, but nothing is cut to it.
        view.setClipToOutline(clipChildren);
    }

    @Override
    public void refreshClip(View view) {
        view.invalidateOutline();
    }
}
