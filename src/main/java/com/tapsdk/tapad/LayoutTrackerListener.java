/*
 * Forwards each layout change, with all its coordinates, unchanged to a LayoutTracker, so a view
 * can register a separate listener object that delegates to the tracker.
 */
package com.tapsdk.tapad;

import android.view.View;

/**
 * Hands each layout of the tracked view to its LayoutTracker.
 */
public final class LayoutTrackerListener implements View.OnLayoutChangeListener {
    public final LayoutTracker tracker;

    public LayoutTrackerListener(LayoutTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        tracker.onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
    }
}
