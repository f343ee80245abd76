/*
 * Two package-manager helpers: an install check, and a launch that builds on it.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Asks the package manager about installed apps.
 */
public final class PackageUtils {
    /** Whether the package is installed; false for a null context or package name. */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            // Flag 0 asks for no extra info; only whether NameNotFoundException is thrown matters
            // here.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the installed app through its launcher intent; false, and nothing happens, when it has
     * none.
     */
    public static boolean launch(Context context, String packageName) {
        // The install check runs first, so a null context or package name yields false instead of
        // a NullPointerException.
        Intent intent = isPackageInstalled(context, packageName)
                ? context.getPackageManager().getLaunchIntentForPackage(packageName) : null;
        if (intent != null) {
            // NEW_TASK lets startActivity work from a non-activity context, such as the
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return intent != null;
    }
}
