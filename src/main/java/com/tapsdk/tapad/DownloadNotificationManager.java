/*
 * Process-wide singleton, reached through InstanceHolder, that keeps download notifiers by id and
 * registers one broadcast receiver for the pause, resume and delete notification actions.
 * Cancelling a notification is posted to the DownloadHandler's handler, so the notifiers map is
 * read on that thread rather than the caller's.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.tapsdk.tapad.internal.ApkNotificationReceiver;

import java.util.HashMap;

/**
 * 管理 APK 下载的通知
 */
public final class DownloadNotificationManager {
    /**
     * Keyed by notifier id; a notifier whose notifyId is 0 is treated as having no shown
     * notification.
     */
    public final HashMap<String, DownloadNotifier> notifiers = new HashMap<>();

    // Static holder 单例模式
    public static final class InstanceHolder {
        public static final DownloadNotificationManager INSTANCE = new DownloadNotificationManager();
    }

    /**
     * 取消通知
     */
    public final void cancelNotification(final String id) {
        DownloadHandler handlerThread = DownloadHandler.getInstance();
        // Dismissal runs on the notification handler thread. Unknown ids, and notifiers without a
        // notification, are ignored.
        handlerThread.handler.post(() -> dismissNotification(id));
    }

    /**
     * 取消通知
     */
    private void dismissNotification(final String id) {
        final DownloadNotifier notifier = notifiers.get(id);
        if (notifier == null || notifier.notifyId == 0) {
            return;
        }
        // The notification is cancelled by the ad's package name, not by notifyId.
        DownloadNotifier.cancelNotification(notifier.appContext, notifier.adInfo.appInfo.packageName);
    }

    /**
     * Set before the registration runs so later calls return early; this class never resets it.
     */
    public volatile boolean receiverRegistered = false;

    /**
     * 注册暂停/恢复与删除通知的广播接收器
     */
    public final void registerReceiver(final Context context) {
        if (receiverRegistered || context == null) {
            return;
        }
        receiverRegistered = true;
        // The receiver is built with the current process id.
        ApkNotificationReceiver receiver = new ApkNotificationReceiver(android.os.Process.myPid());
        IntentFilter filter = new IntentFilter();
        filter.addAction(ApkNotificationReceiver.buildAction(context, "tapad_download_pause"));
        filter.addAction(ApkNotificationReceiver.buildAction(context, "tapad_download_resume"));
        filter.addAction(ApkNotificationReceiver.buildAction(context, "notificaton_delete"));
        // From Android 13 onwards registration goes through NotificationChannelUtil; older
        // versions use the plain Context registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            NotificationChannelUtil.registerApkReceiver(context, receiver, filter);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
