package com.tapsdk.tapad;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.VibrationEffect;

import com.tapsdk.tapad.internal.ApkNotificationReceiver;
import com.tapsdk.tapad.internal.shortcut.ShortcutPinResultReceiver;

/**
 * Notification channel, receiver registration and other API-level specific helpers
 */
public abstract class NotificationChannelUtil {

    /**
     * Create TapAdNotification notification channel using constructor
     * @return NotificationChannel instance
     */
    public static NotificationChannel createNotificationChannel() {
        // The channel id and name are fixed strings, so notifications for this channel must use
        // the same id. The NotificationChannel constructor needs API 26 or higher.
        return new NotificationChannel(
                "TapAdNotificationChannelID",
                "TapAdNotification",
                NotificationManager.IMPORTANCE_DEFAULT
        );
    }

    /**
     * Create vibration effect using waveform pattern
     * @param pattern vibration pattern array
     * @return VibrationEffect instance
     */
    public static VibrationEffect createWaveform(long[] pattern) {
        // A repeat index of 0 loops the waveform from its first timing until the vibration is
        // cancelled. A single one-shot pattern cannot be produced through this method.
        return VibrationEffect.createWaveform(pattern, 0);
    }

    /**
     * Remove sound from notification channel
     * @param channel NotificationChannel to modify
     */
    public static void removeSound(NotificationChannel channel) {
        // A null sound with null attributes makes the channel silent. This only takes effect if it
        // is applied before the channel is registered with NotificationManager, because the system
        // ignores later sound changes.
        channel.setSound(null, null);
    }

    /**
     * Start foreground service using startForegroundService
     * @param context context
     * @param intent intent for the service
     */
    public static void startForegroundService(Context context, Intent intent) {
        // The started service has to call startForeground within the system time limit, otherwise
        // the system stops the app.
        context.startForegroundService(intent);
    }

    /**
     * Register screen state receiver with RECEIVER_NOT_EXPORTED flag
     * @param context context
     * @param receiver broadcast receiver
     * @param intentFilter intent filter
     */
    public static void registerScreenReceiver(Context context, LifecycleEnvTracker.ScreenStateReceiver receiver, IntentFilter intentFilter) {
        // With RECEIVER_NOT_EXPORTED, only broadcasts from this app or the system reach the
        // receiver. The flag constant needs API 33.
        context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Register package install receiver with RECEIVER_NOT_EXPORTED flag
     * @param context context
     * @param receiver broadcast receiver
     * @param intentFilter intent filter
     */
    public static void registerPackageReceiver(Context context, LifecycleEnvTracker.PackageInstallReceiver receiver, IntentFilter intentFilter) {
        context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Register APK receiver with RECEIVER_EXPORTED flag
     * @param context context
     * @param receiver broadcast receiver
     * @param intentFilter intent filter
     */
    public static void registerApkReceiver(Context context, ApkNotificationReceiver receiver, IntentFilter intentFilter) {
        // With RECEIVER_EXPORTED, broadcasts sent by other apps are delivered to this receiver as
        // well.
        context.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
    }

    /**
     * Register shortcut receiver with RECEIVER_NOT_EXPORTED flag
     * @param context context
     * @param receiver broadcast receiver
     * @param intentFilter intent filter
     */
    public static void registerShortcutReceiver(Context context, ShortcutPinResultReceiver receiver, IntentFilter intentFilter) {
        context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Set color mode on the configuration
     * @param configuration Configuration instance
     * @param colorModeWideColorGamut color mode value
     */
    public static void setColorMode(Configuration configuration, int colorModeWideColorGamut) {
        // colorMode holds both the wide-gamut bits and the HDR bits. Assigning the whole field
        // replaces any HDR value already set.
        configuration.colorMode = colorModeWideColorGamut;
    }

    /**
     * No-op method
     */
    public static void noOp() {
    }


}
