package com.tapsdk.tapad;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches one view: the first time it is drawn at least half on screen, the listener hears it
 * once and the watch ends.
 */
public final class ExposureTracker implements ViewTreeObserver.OnPreDrawListener {
    public final View view;
    public final Listener listener;
    public boolean exposed;

    public interface Listener {
        void execute();
    }

    public ExposureTracker(View view, Listener listener) {
        this.view = view;
        this.listener = listener;
        view.getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    public boolean onPreDraw() {
        if (!exposed && VisibilityTracker.isHalfVisible(view, new Rect())) {
            exposed = true;
            view.getViewTreeObserver().removeOnPreDrawListener(this);
            listener.execute();
        }
        return true;
    }
}
