/*
 * Timer job that posts a prebuilt notification for one DownloadNotifier when it fires.
 */
package com.tapsdk.tapad;

import android.app.Notification;

import java.util.TimerTask;

/**
 * Posts the download's final notification, unless it was cancelled in the meantime.
 */
public final class NotificationPostTask extends TimerTask {
    public final DownloadNotifier notifier;
    public final Notification notification;

    public NotificationPostTask(DownloadNotifier notifier, Notification notification) {
        this.notifier = notifier;
        this.notification = notification;
    }

    @Override
    public void run() {
        // The static notificationIds map is the cancel check: an id removed before the timer fires
        // means the notification is dropped.
        if (DownloadNotifier.notificationIds.containsValue(notifier.notifyId)) {
            notifier.notificationManager.notify(notifier.notifyId, notification);
        }
    }
}
