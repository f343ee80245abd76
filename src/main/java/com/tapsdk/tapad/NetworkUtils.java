/*
 * Classifies the active network for reporting. It asks ConnectivityManager for the capabilities of
 * the active network and reports no network when there are none. Wifi or ethernet counts as wifi.
 * Otherwise the telephony network type is mapped to a generation, and types not listed fall back
 * to generic mobile.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

import com.tapsdk.tapad.log.TapADLogger;

/**
 * The network type as the SDK's code: "0" none, "1" mobile of unknown generation, "2" wifi,
 * "3" 3g, "4" 4g, "5" 5g.
 */
public final class NetworkUtils {

    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = connectivityManager == null ? null
                    : connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // A null manager, no active network and no capabilities all mean no connection, "0".
            if (capabilities == null) {
                return "0";
            }
            // Ethernet is reported with the wifi code, so a wired connection counts as "2".
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                return "2";
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // PhoneStateUtils supplies the raw telephony type; any type not listed, such as GPRS,
            // EDGE or unknown, returns "1".
            switch (PhoneStateUtils.getNetworkType(context, telephonyManager, null)) {
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    return "3";
                case TelephonyManager.NETWORK_TYPE_LTE:
                // IWLAN is grouped with LTE and reported as "4".
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    return "4";
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5";
                default:
                    return "1";
            }
        } catch (Exception e) {
            return "0";
        }
    }

    /** Logs an exception met while reading the device's network or phone state. */
    public static void logException(Exception e) {
        TapADLogger.e("network state: " + e.getMessage(), e);
    }
}
