/*
 * Callback for a background icon load of a download notification. On success it writes the bitmap
 * into the notifier's builder and may repost the notification under the notifier's id. On failure
 * it only logs.
 */
package com.tapsdk.tapad;

import android.graphics.Bitmap;

import com.tapsdk.tapad.log.TapADLogger;

/**
 * Puts the app's loaded icon on the download notification and shows it again, if it is still
 * shown; a failed load keeps the notification without it.
 */
public final class NotificationCallback implements TaskExecutor.Callback<Bitmap> {
    public final DownloadNotifier notifier;

    public NotificationCallback(DownloadNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public void onSuccess(Bitmap icon) {
        // The icon is stored before the check, so the builder keeps it even when nothing is
        // reposted.
        notifier.notificationBuilder.notification.largeIcon = icon;
        // Reposts only while the notifier's id is still a value in the static notificationIds map
        // and its state is 1.
        if (DownloadNotifier.notificationIds.containsValue(notifier.notifyId) && notifier.state == 1) {
            android.app.Notification notification = notifier.notificationBuilder.build();
            // Assignment replaces every flag the builder set, so the reposted notification carries
            // FLAG_NO_CLEAR alone and the user cannot clear it.
            notification.flags = android.app.Notification.FLAG_NO_CLEAR;
            notifier.notificationManager.notify(notifier.notifyId, notification);
        }
    }

    @Override
    public void onError(Exception e) {
        TapADLogger.e("DownloadNotifier: icon load failed", e);
    }
}
