/*
 * Applies a rounded-corner clip to a view and wires layout listeners. applyRoundedClip converts
 * the dp radius to pixels and, for ViewGroups, re-clips whenever the size changes.
 * bindLayoutTracking attaches a LayoutTracker and forwards later layout changes to it.
 */
package com.tapsdk.tapad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 视图工具类
 */
public final class ViewUtils {

    /**
     * 应用圆角裁剪
     */
    public static void applyRoundedClip(View target, float cornerRadiusDp) {
        float radiusPx = Clock.dpToPx(cornerRadiusDp);
        RoundedClipper clipper = new RoundedClipper(radiusPx, true);
        clipper.apply(target);

        // Only ViewGroup targets get the listener, so a plain View is clipped once and never
        // refreshed here.
        if (target instanceof ViewGroup) {
            target.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                            int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // A move that keeps width and height unchanged skips the refresh.
                    boolean sizeChanged = (right - left) != (oldRight - oldLeft) ||
                            (bottom - top) != (oldBottom - oldTop);
                    if (sizeChanged) {
                        ((ClipRefresher) clipper).refreshClip(v);
                    }
                }
            });
        }
    }

    /**
     * 绑定布局追踪器
     */
    public static void bindLayoutTracking(FrameLayout target) {
        LayoutTracker tracker = new LayoutTracker();
        tracker.attach(target);
        target.addOnLayoutChangeListener(new LayoutTrackerListener(tracker));
    }
}
