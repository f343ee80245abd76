/*
 * Tracks ad views by weak keys and, while started, turns each pre-draw of the activity's decor
 * view into at most one pending check every 100 ms on the main thread. start adds the pre-draw
 * listener and stop removes it and any pending check, so start must be called before addView or
 * drawing has any effect. Each check walks the map, drops items whose view is gone, sorts the rest
 * into visible and hidden sets by the half-area rule, and hands both sets to listener.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Watches the views of one activity. While started, each draw of the activity's window (a scroll,
 * a layout) schedules one check on the main thread; the check hands the listener the items whose
 * views are at least half on screen, with their positions, and the items that are not.
 */
public final class VisibilityTracker<T> {
    /**
     * Checks run at most this often, so a playing video does not check on every frame.
     */
    private static final long CHECK_DELAY_MS = 100L;

    /**
     * Bound to the main looper, so checks read view geometry on the UI thread whatever thread
     * scheduled them.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by the tracked view, weakly, so a view dropped by its list is dropped here too.
     */
    public final Map<View, TrackedItem> trackedItems = new WeakHashMap<>();
    /**
     * May be null; checks then still update each item's position but tell no one.
     */
    public VisibilityListener listener;

    /**
     * Weak, so the tracker does not keep the activity's window alive; once it is collected, start
     * returns without starting and stop only drops the pending check.
     */
    private final WeakReference<View> rootViewRef;
    /**
     * Coalesces draws: however many frames occur within the delay, only one check is posted.
     */
    private boolean checkScheduled;
    private boolean started;

    private final Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            // Cleared before the check runs, so a draw during or after this check can post the
            // next one.
            checkScheduled = false;
            checkVisibility();
        }
    };

    /**
     * Returns true so the frame is always drawn; the tracker only observes.
     */
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            scheduleCheck();
            return true;
        }
    };

    public VisibilityTracker(Activity activity) {
        this.rootViewRef = new WeakReference<>(activity.getWindow().getDecorView());
    }

    /**
     * Tracks the view for the target; a view tracked before for another target now stands for
     * this one.
     */
    public void addView(View view, T target) {
        TrackedItem item = trackedItems.get(view);
        // Targets are compared by identity; the same view with the same target keeps its existing
        // item, and with it the last position.
        if (item == null || item.target != target) {
            trackedItems.put(view, new TrackedItem(view, target));
        }
        // A no-op until start, so views added earlier are first checked when tracking starts.
        scheduleCheck();
    }

    public void start() {
        if (started) {
            return;
        }
        View root = rootViewRef.get();
        if (root == null) {
            return;
        }
        started = true;
        root.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        scheduleCheck();
    }

    public void stop() {
        started = false;
        View root = rootViewRef.get();
        if (root != null) {
            root.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
        // Both steps are needed for a later start: with checkScheduled left true, scheduleCheck
        // would return early and no check would ever be posted again.
        handler.removeCallbacks(checkRunnable);
        checkScheduled = false;
    }

    private void scheduleCheck() {
        if (!started || checkScheduled) {
            return;
        }
        checkScheduled = true;
        handler.postDelayed(checkRunnable, CHECK_DELAY_MS);
    }

    /** The view is shown with at least half its area on screen; rect is set to its visible part. */
    public static boolean isHalfVisible(View view, Rect rect) {
        // Computed in long so large views do not overflow int; for example, 50000 by 50000 is 2.5
        // billion.
        long area = (long) view.getWidth() * view.getHeight();
        // Example: a 200 by 100 view has area 20000; if 200 by 50 shows, 2 * 10000 = 20000 >=
        // 20000, so exactly half counts. Zero-size or detached views fail before
        // getGlobalVisibleRect runs.
        return view.isShown() && view.getWindowToken() != null && area > 0 && view.getGlobalVisibleRect(rect)
                && 2L * rect.width() * rect.height() >= area;
    }

    private void checkVisibility() {
        Set<TrackedItem> visibleItems = new HashSet<>();
        Set<TrackedItem> hiddenItems = new HashSet<>();
        Rect rect = new Rect();
        // Removal goes through the iterator, which is the only way to drop entries while walking
        // the map.
        for (Iterator<Map.Entry<View, TrackedItem>> it = trackedItems.entrySet().iterator(); it.hasNext(); ) {
            TrackedItem item = it.next().getValue();
            View view = (View) item.viewRef.get();
            if (view == null) {
                it.remove();
                continue;
            }
            if (isHalfVisible(view, rect)) {
                // visibleArea is the visible rect's pixel count, not the whole view's.
                item.position = new Position(rect.left, rect.top, rect.width() * rect.height());
                visibleItems.add(item);
                continue;
            }
            // Cleared so a hidden item never keeps the position from an earlier visible check.
            item.position = null;
            hiddenItems.add(item);
        }
        // Every surviving item lands in exactly one set on each check, so the listener gets the
        // full state each time, not only what changed.
        if (listener != null) {
            listener.onVisibilityChanged(visibleItems, hiddenItems);
        }
    }

    public interface VisibilityListener {
        /**
         * Both sets hold TrackedItem instances.
         */
        void onVisibilityChanged(Set visibleItems, Set hiddenItems);
    }

    /**
     * One tracked view and the ad it shows; position is set while the view is visible.
     */
    public static final class TrackedItem {
        /**
         * Weak because WeakHashMap holds its values strongly; a strong view here would keep the
         * key alive and the entry would never be dropped.
         */
        public final Reference viewRef;
        public final Object target;
        public Position position;

        TrackedItem(View view, Object target) {
            this.viewRef = new WeakReference<>(view);
            this.target = target;
        }
    }

    /**
     * Where a visible view is on screen, and how many of its pixels show.
     */
    public static final class Position {
        public final int x;
        public final int y;
        public final int visibleArea;

        Position(int x, int y, int visibleArea) {
            this.x = x;
            this.y = y;
            this.visibleArea = visibleArea;
        }
    }
}
