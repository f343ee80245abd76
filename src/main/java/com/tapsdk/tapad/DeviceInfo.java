/*
 * Static readers of app and device facts. Each one falls back to "" or 0 instead of throwing when
 * the system lacks or withholds a value, so callers can put the results straight into report
 * fields. Only getImei and getPhysicalMemory use system services, and getPhysicalMemory reads
 * through AppContextHolder.context instead of a passed context.
 */
package com.tapsdk.tapad;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * The app and device facts the reports send.
 */
public final class DeviceInfo {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** The app's version name, or "" when it cannot be read. */
    public static String getAppVersion(Context context) {
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName may be null on a package that declares none; that case gives "", the
            // same as a failed lookup.
            return version == null ? "" : version;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    /** The IMEI when phone state may be read and the system gives it, otherwise "". */
    public static String getImei(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The IMEI is read only when PhoneStateUtils.hasPhoneStateAccess allows it. A missing
            // TelephonyManager or a refused permission returns "" without calling getImei, and any
            // exception thrown along the way also ends in "".
            if (telephonyManager != null && PhoneStateUtils.hasPhoneStateAccess(context, telephonyManager)) {
                String imei = telephonyManager.getImei();
                return imei == null ? "" : imei;
            }
        } catch (Exception ignore) {
        }
        return "";
    }

    public static boolean isTablet(Context context) {
        // The screen size bits are masked out of screenLayout. LARGE and XLARGE count as tablet;
        // SMALL and NORMAL do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getDeviceName() {
        return Build.DEVICE == null ? "" : Build.DEVICE;
    }

    /** The device's total memory in bytes, or 0 when it cannot be read. */
    public static long getPhysicalMemory() {
        try {
            // If AppContextHolder.context is still null, or the service is missing, the exception
            // is caught and the result is 0.
            ActivityManager activityManager = (ActivityManager) AppContextHolder.context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            return memoryInfo.totalMem;
        } catch (Exception e) {
            return 0L;
        }
    }
}
