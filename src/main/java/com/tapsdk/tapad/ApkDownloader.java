/*
 * Takes one ad's APK from download to install. start builds the cache config and the notification,
 * then hands the task to DownloadEngine under the ad's download key, which also names the file.
 * onFinished updates the notification; on success it records the install, launches the installer
 * and waits for the package to appear. onPause swaps the notification to a resume button. start
 * must run before onFinished, because only start creates the notifier, and the static downloadDir
 * is shared by every instance.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.FileProvider;

import com.tapsdk.tapad.internal.ApkNotificationReceiver;
import com.tapsdk.tapad.log.TapADLogger;
import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.model.entities.ApkUrlInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The download of one ad's APK: a resumable engine task under the download key, into
 * downloadDir under its package name, and the install intent for the file once it is complete.
 */
public final class ApkDownloader {
    /**
     * Static and overwritten by every constructor; all instances in one app compute the same path,
     * so each write stores the same value.
     */
    public static String downloadDir;

    public final Context context;
    public final AdInfo adInfo;
    public volatile String taskId;
    public volatile boolean paused;
    public DownloadNotifier notifier;

    public ApkDownloader(Context context, AdInfo adInfo) {
        // Keeps the application context, so a downloader that outlives a page holds no Activity
        // reference.
        this.context = context.getApplicationContext();
        this.adInfo = adInfo;
        downloadDir = apkDir(this.context).getPath();
    }

    public static File apkDir(Context context) {
        return new File(context.getFilesDir(), "tapad_apk");
    }

    /** Where the APK of this ad lands. */
    public static File apkFile(Context context, AdInfo adInfo) {
        // The file name is the same download key that start uses as taskId, so the task and the
        // file share one name.
        return new File(apkDir(context), DownloadKeys.keyOf(adInfo));
    }

    public final ApkUrlInfo getApkUrlInfo() {
        // null when the ad has no app info; start treats that the same as an empty URL.
        return adInfo.appInfo != null ? adInfo.appInfo.apkUrlInfo : null;
    }

    public final void start() {
        ApkUrlInfo urlInfo = getApkUrlInfo();
        // Fails before any notification or engine work; a non-null urlInfo also means appInfo is
        // non-null, which the fileSize read below relies on.
        if (urlInfo == null || TextUtils.isEmpty(urlInfo.url)) {
            throw new IllegalArgumentException("No APK URL");
        }
        taskId = DownloadKeys.keyOf(adInfo);
        CacheConfig.Builder builder = new CacheConfig.Builder().addUrl(urlInfo.url);
        // The APK's file name goes in baseUrl and the directory in cdnUrl, the builder fields that
        // carry them here.
        builder.baseUrl = apkFile(context, adInfo).getName();
        builder.cdnUrl = downloadDir;
        builder.cacheEnabled = true;
        builder.headers = new HashMap<>();
        List<String> agent = new ArrayList<>();
        // The User-Agent is built for this URL, and the headers map each name to a list of values.
        agent.add(UserAgentProvider.Holder.INSTANCE.getUserAgent(urlInfo.url));
        builder.headers.put("User-Agent", agent);
        notifier = new DownloadNotifier(context, adInfo);
        // The notification is built and shown at 0 before the engine starts.
        notifier.initBuilder();
        notifier.showDownloadProgress(0, taskId);
        DownloadNotificationManager.InstanceHolder.INSTANCE.registerReceiver(context);
        CacheConfig config = new CacheConfig(builder);
        config.fallbackLength = adInfo.appInfo.fileSize;
        DownloadEngine.getInstance(context).start(taskId, config, new File(downloadDir));
    }

    /**
     * The download ended: its notification shows the result. A complete APK's package is tracked
     * until it shows up installed (checked every 3 s, 10 times), its download's record ties the
     * package's install to the ad (its track and request ids), and the APK goes to the installer.
     */
    public final void onFinished(boolean success, String error, AdType adType) {
        // Needs the notifier that start created. Success passes the APK file and no error; failure
        // passes no file and wraps the error text in an Exception.
        notifier.onDownloadFinished(success, success ? apkFile(context, adInfo) : null, success ? null : new Exception(error));
        if (success) {
            String packageName = adInfo.appInfo.packageName;
            InstallTracker tracker = InstallTracker.getInstance();
            String requestId = adInfo.trackBackData != null ? adInfo.trackBackData.requestId : null;
            // Records the install against the package with the ad's track id, and with its request
            // id when trackBackData exists (null otherwise).
            tracker.recordInstall(adInfo.appInfo.fileSize, adType, new InstallContext(packageName,
                    requestId, adInfo.trackId, adType, null, null),
                    packageName, false);
            // Keyed by package name and stamped with the finish time, so a later install of that
            // package maps back to this ad.
            tracker.records.put(packageName, new InstallTracker.Record(new AdTrackInfo(adInfo.trackId, requestId),
                    System.currentTimeMillis()));
            // The installer starts before the poller; the poller's first check comes 3 s later, so
            // with 10 checks the last is due about 30 s after success.
            install(context, apkFile(context, adInfo));
            Handler handler = LifecycleEnvTracker.getInstance().mainHandler;
            // The poller gets whatever pendingInstalls holds for the package after recordInstall
            // has run above.
            handler.postDelayed(tracker.new InstallPoller(handler, packageName, tracker.pendingInstalls.get(packageName), 10, 3000L), 3000L);
            // Once the app shows up installed, the open-app reminder shows over the current page.
            EventDispatcher.instance.subscribers.add(new EventDispatcher.Callback() {
                @Override
                public void accept(Object event) {
                    // Only a PackageEvent for this exact package matches; any other event leaves
                    // the subscriber in place.
                    if (event instanceof PackageEvent && packageName.equals(((PackageEvent) event).packageName)) {
                        // Unsubscribes on the first match, so the reminder is offered at most once
                        // per successful download.
                        EventDispatcher.instance.subscribers.remove(this);
                        // Posted to the main handler, so the dialog is built on the UI thread
                        // whatever thread delivered the event.
                        LifecycleEnvTracker.getInstance().mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The activity is read when the post runs, not when the event
                                // arrived, so the reminder goes over whichever page is current
                                // then; canShowApkOpenDialog decides whether it shows.
                                Activity activity = LifecycleEnvTracker.getInstance().currentActivity.get();
                                ReminderDialogManager reminders = ReminderDialogManager.InstanceHolder.INSTANCE;
                                if (reminders.canShowApkOpenDialog(activity, adInfo)) {
                                    reminders.showApkOpenDialog(activity, adInfo, new ReminderDialogManager.DialogCallback() {
                                        @Override
                                        public void onConfirmed() {
                                        }

                                        @Override
                                        public void onCancelled() {
                                        }
                                    }, null);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * The paused task keeps its partial file for the resume; the notification's pause button turns
     * into the resume button, which ApkNotificationReceiver hands back to the DownloadManager.
     */
    public final void onPause() {
        // There is nothing to update until start has built the notification and its RemoteViews.
        if (notifier == null || notifier.remoteViews == null) {
            return;
        }
        Intent intent = new Intent(ApkNotificationReceiver.buildAction(context, "tapad_download_resume"));
        intent.putExtra("download_task_tag", taskId);
        // The resume intent carries the task key and this process's pid for the receiver.
        intent.putExtra("notification_process_id", Process.myPid());
        notifier.remoteViews.setViewVisibility(R.id.interactionPauseButton, View.GONE);
        notifier.remoteViews.setViewVisibility(R.id.interactionResumeButton, View.VISIBLE);
        // notifyId doubles as the request code, and FLAG_UPDATE_CURRENT replaces the extras of an
        // earlier intent with that code; Android 12 and later require PendingIntents to declare
        // mutability, which FLAG_IMMUTABLE does.
        notifier.remoteViews.setOnClickPendingIntent(R.id.interactionResumeButton, PendingIntent.getBroadcast(context,
                notifier.notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        Notification notification = notifier.notificationBuilder.build();
        // The paused notification is marked FLAG_NO_CLEAR, so a swipe or clear-all does not remove
        // it.
        notification.flags = Notification.FLAG_NO_CLEAR;
        notifier.notificationManager.notify(notifier.notifyId, notification);
    }

    /** Sends the install intent for the APK file through this app's file provider. */
    public static void install(Context context, File apk) {
        try {
            // The authority must match a FileProvider declared for this app with that suffix;
            // otherwise getUriForFile throws and the failure is only logged.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".tapad.fileprovider", apk);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK lets a non-Activity context start the installer, and the read grant lets
            // the installer open the content Uri.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (Exception e) {
            // Errors are logged and swallowed, so callers never see an install failure.
            TapADLogger.e("APK install failed", e);
        }
    }
}
