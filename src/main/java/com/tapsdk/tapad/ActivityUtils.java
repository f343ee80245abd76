/*
 * Two helpers for code that needs an Activity from whatever Context it was given, for example
 * before showing a dialog.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Finds the Activity behind a context and tells whether it can still show UI.
 */
public final class ActivityUtils {

    /**
     * Unwraps ContextWrappers until an Activity is found; null for an application or service
     * context, or a null context.
     */
    public static Activity findActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // A Context that is neither an Activity nor a wrapper has no base to unwrap, so the
            // search ends there.
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) context).getBaseContext();
            // A wrapper whose base is itself would loop forever, so it ends the search with null.
            if (base == context) {
                return null;
            }
            context = base;
        }
        return null;
    }

    /**
     * A null, finishing or destroyed activity cannot show a dialog.
     */
    public static boolean isInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
