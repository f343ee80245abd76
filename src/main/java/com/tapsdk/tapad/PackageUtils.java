package com.tapsdk.tapad;

import android.content.Context;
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
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
