/*
 * Builds and updates the status-bar notification for one ad app download. initBuilder must run
 * first, since it creates the notification manager, the builder and, when useCustomView holds, the
 * RemoteViews that the other two instance methods write into. showDownloadProgress posts an
 * ongoing progress entry under a fresh id and records it in the shared package-to-id map.
 * onDownloadFinished then either cancels that entry or turns it into a finished entry whose tap
 * opens an install activity or sends a broadcast. Posting checks that the id is still in the map,
 * so an id removed through cancelNotification before then is not posted again.
 */
package com.tapsdk.tapad;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Process;
import android.view.View;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.tapsdk.tapad.internal.ApkNotificationReceiver;
import com.tapsdk.tapad.log.TapADLogger;
import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.stub.activity.Stub_Install_or_OpenApp_Translucent_Activity;

import java.io.File;
import java.util.Collections;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

import notification.CustomViewStyle;
import notification.NotificationBuilder;

/**
 * Notification for Download
 */
public final class DownloadNotifier {

    /**
     * Shared by every instance: maps an app package name to the id of its current notification.
     * Post calls check this map first, so an id missing here counts as cancelled.
     */
    public static final ConcurrentHashMap<String, Integer> notificationIds = new ConcurrentHashMap<>();

    /**
     * Incremented once per showDownloadProgress call; its value, plus idOffset when that fits,
     * becomes the notification id.
     */
    public static final AtomicInteger notificationIdCounter = new AtomicInteger(0);
    /**
     * Set once by the static block; stays 0 if that computation throws.
     */
    public static int idOffset;

    public final Context appContext;

    public final AdInfo adInfo;

    public RemoteViews remoteViews;

    public NotificationBuilder notificationBuilder;
    public NotificationManager notificationManager;

    public final boolean useCustomView;

    public String downloadTag;

    public int downloadTaskId;

    /**
     * Starts false and is set true by showDownloadProgress; onDownloadFinished reads it to know
     * whether the progress entry has been set up.
     */
    public volatile boolean paused = false;

    public int state = 1;

    /**
     * Stays 0 until showDownloadProgress assigns an id; the cancel path of onDownloadFinished acts
     * only on positive values.
     */
    public int notifyId = 0;

    static {
        idOffset = 0;
        try {
            // Random offset: a random leading part followed by zeros, within the int range
            int maxValue = Math.abs(Integer.MAX_VALUE);
            // Counts decimal digits: 2147483647 has 10, so nDigits is 5 and zeroCount is 5.
            int numOfDigits = 1;
            for (int rest = maxValue; rest >= 10; rest /= 10) {
                numOfDigits++;
            }
            int nDigits = numOfDigits / 2;
            if (nDigits > numOfDigits) {
                throw new IllegalArgumentException("nDigits can't larger than numOfDigits");
            }
            // upperBound is the first 5 digits, 21474, so leading falls in 1 to 21473, and
            // appending five zeros gives at most 2147300000, which fits in an int. For example
            // leading 12345 gives idOffset 1234500000.
            int upperBound = Integer.parseInt(String.valueOf(maxValue).substring(0, nDigits));
            int zeroCount = numOfDigits - numOfDigits / 2;
            // Seeded with the current time, so the offset varies between process starts.
            int leading = new Random(System.currentTimeMillis()).nextInt(upperBound - 1) + 1;
            StringBuilder builder = new StringBuilder(String.valueOf(leading));
            while (zeroCount-- > 0) {
                builder.append('0');
            }
            idOffset = Integer.parseInt(builder.toString());
        } catch (Throwable e) {
            // On any failure the error is reported and idOffset keeps 0, so ids become just the
            // counter values.
            ErrorReporter.report(
                    ErrorCode.FAIL_TO_FORMAT_NUMBER,
                    e,
                    Collections.emptyMap()
            );
        }
    }

    /**
     * @return whether the custom notification view can be used
     */
    public static boolean isNotInSandbox() {
        // Returns false on Xiaomi devices with API 27, and otherwise true unless the system
        // property flag_running_in_sandbox is set; the constructor stores the result in
        // useCustomView.
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)
                && Build.VERSION.SDK_INT == 27) {
            return false;
        }
        return System.getProperties().get("flag_running_in_sandbox") == null;
    }

    /**
     * cancel current download notify.
     *
     * @param appContext context
     */
    public static void cancelNotification(Context appContext, final String packageName) {
        // Does nothing for a null context or a packageName with no recorded id.
        if (appContext != null) {
            final Integer notifyId = notificationIds.get(packageName);
            if (notifyId == null) {
                return;
            }
            try {
                NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                // The map entry is removed only after cancel runs with a manager, so a failed or
                // skipped cancel leaves the id recorded.
                if (manager != null) {
                    manager.cancel(notifyId);
                    notificationIds.remove(packageName);
                }
            } catch (Exception e) {
                LogUtil.logError(e, new StringBuilder("NotificationDownloadListener: Failed to cancel notification: "));
            }
        }
    }

    public DownloadNotifier(Context appContext, AdInfo adInfo) {
        // Keeps the application context rather than the passed one; a null appContext throws here.
        this.appContext = appContext.getApplicationContext();
        this.adInfo = adInfo;
        this.useCustomView = isNotInSandbox();
    }

    private Bitmap loadRoundedIcon() throws InterruptedException, ExecutionException {
        float density = appContext.getResources().getDisplayMetrics().density;
        // Corner radius of 8 dp in pixels, e.g. density 2.75 gives 22.
        int radiusPx = (int) (density * 8);
        // Blocks the calling thread until Glide delivers the bitmap or fails; showDownloadProgress
        // runs this on TaskExecutor.ioExecutor.
        return Glide.with(appContext)
                .asBitmap()
                .load(adInfo.appInfo.iconInfo.imageUrl)
                .transform(new RoundedCorners(radiusPx))
                .submit()
                .get();
    }

    public final void onDownloadFinished(boolean success, File apkFile, Exception ex) {
        // Show the progress notification first if it was never shown
        if (!paused) {
            // paused being false means showDownloadProgress never ran, so the progress entry is
            // set up first with the stored task id and tag; that also assigns notifyId.
            showDownloadProgress(downloadTaskId, downloadTag);
        }
        final int notifyId = this.notifyId;
        // A failure with no exception is treated as a cancelled download: the entry is removed
        // from the bar and the map, and nothing else is posted.
        if (!success && ex == null) {
            if (notifyId > 0) {
                if (notificationIds.containsValue(this.notifyId)) {
                    // Download cancelled
                    notificationManager.cancel(this.notifyId);
                    String packageName = adInfo.appInfo.packageName;
                    if (packageName != null)
                        notificationIds.remove(packageName);
                }
            }
            return;
        }
        // From here on the entry is finished: no longer ongoing, and dismissed on tap.
        notificationBuilder.setFlag(Notification.FLAG_ONGOING_EVENT, false);
        notificationBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
        // A switch value of 0 enables the pause/resume controls; the default -1 and any other
        // value leave them off.
        final int cancelableSwitch = ConfigManager.getValue("download_cancelable_switch", Integer.class, -1);
        if (useCustomView) {
            remoteViews.setTextViewText(R.id.tv_title, adInfo.materialInfo.title);
            remoteViews.setTextViewText(R.id.tv_sub_title, "");

            remoteViews.setTextViewText(R.id.tv_content, appContext.getString(success ? R.string.tapad_download_complete : R.string.tapad_download_error));
            remoteViews.setTextViewText(R.id.tv_sub_content, "");
            remoteViews.setViewVisibility(R.id.pb_progress, View.GONE);

            // The resume button becomes the finish action, sending a broadcast with the APK path
            // and success code 0 or -1; its label is replaced only on success.
            if (cancelableSwitch == 0) {
                Intent buttonIntent = new Intent();
                buttonIntent.setAction(ApkNotificationReceiver.buildAction(appContext, "tapad_download_resume"));
                buttonIntent.putExtra("notification_process_id", Process.myPid());
                buttonIntent.putExtra("download_task_tag", downloadTag);
                int flags = PendingIntent.FLAG_UPDATE_CURRENT;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    flags |= PendingIntent.FLAG_IMMUTABLE;
                }
                buttonIntent.putExtra("ad", adInfo);
                buttonIntent.putExtra("notifyId", notifyId);
                if (apkFile != null) {
                    buttonIntent.putExtra("filePath", apkFile.getAbsolutePath());
                }
                buttonIntent.putExtra("success", success ? 0 : -1);

                // Using notifyId as request code keeps this PendingIntent apart from those of
                // other downloads, which FLAG_UPDATE_CURRENT would otherwise overwrite.
                PendingIntent pendingIntentButton = PendingIntent.getBroadcast(appContext, notifyId, buttonIntent, flags);
                remoteViews.setViewVisibility(R.id.interactionPauseButton, View.GONE);
                remoteViews.setViewVisibility(R.id.interactionResumeButton, View.VISIBLE);
                if (success) {
                    remoteViews.setTextViewText(R.id.interactionResumeButton, "安装");
                }
                remoteViews.setOnClickPendingIntent(R.id.interactionResumeButton, pendingIntentButton);
            }
        } else {
            // Without the custom view, the progress state set by showDownloadProgress is cleared
            // and the text becomes the result string.
            notificationBuilder.contentTitle = NotificationBuilder.limitCharSequenceLength(adInfo.materialInfo.title);
            notificationBuilder.progressMax = 0;
            notificationBuilder.progress = 0;
            notificationBuilder.progressIndeterminate = false;
            notificationBuilder.contentText = NotificationBuilder.limitCharSequenceLength(
                    appContext.getString(success ? R.string.tapad_download_complete : R.string.tapad_download_error));
        }
        Intent intent = new Intent();
        intent.putExtra("ad", adInfo);
        intent.putExtra("notifyId", notifyId);
        if (apkFile != null) {
            intent.putExtra("filePath", apkFile.getAbsolutePath());
        }

        int resultCode = success ? 0 : -1;

        PendingIntent contentIntent = null;
        // On success with a file, tapping opens the install activity with an AdInstallConfig; if
        // building that throws, the error is reported and the broadcast below is used instead.
        if (resultCode == 0 && apkFile != null) {
            try {
                if (adInfo.appInfo != null) {
                    AdInstallConfig config = AdInstallConfig.create(adInfo, null);
                    Intent installIntent = Stub_Install_or_OpenApp_Translucent_Activity
                            .createIntent(appContext, apkFile, config, null);
                    contentIntent = PendingIntent.getActivity(appContext, notifyId, installIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                }
            } catch (Throwable e) {
                ErrorReporter.report(
                        ErrorCode.CLIENT_FAIL_UPDATE_DOWNLOAD_NOTIFICATION,
                        e,
                        Collections.emptyMap()
                );
            }
        }
        // Tap action for every failure and for any success without an install intent: a broadcast
        // with the resume action, result code and this process id.
        if (contentIntent == null) {
            intent.setAction(ApkNotificationReceiver.buildAction(appContext, "tapad_download_resume"));
            intent.putExtra("success", resultCode == 0 ? 0 : -1);
            intent.putExtra("notification_process_id", Process.myPid());
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            contentIntent = PendingIntent.getBroadcast(appContext, notifyId, intent, flags);
        }
        notificationBuilder.contentIntent = contentIntent;

        final Notification notification = notificationBuilder.build();
        // Assignment replaces every flag the builder set: a success entry can be swiped away, a
        // failed one cannot be cleared.
        notification.flags = resultCode == 0 ? Notification.FLAG_AUTO_CANCEL : Notification.FLAG_NO_CLEAR;
        // Skipped when the id was removed from the map meanwhile, e.g. by cancelNotification;
        // otherwise NotificationPostTask gets the notification after 1000 ms on a new Timer
        // thread.
        if (notificationIds.containsValue(this.notifyId)) {
            // Post the final notification after a short delay
            Timer timer = new Timer();
            timer.schedule(new NotificationPostTask(this, notification), 1000L);
        }
    }

    /**
     * Requires initBuilder to have run, since it writes into notificationBuilder,
     * notificationManager and, with the custom view, remoteViews.
     */
    public final void showDownloadProgress(int taskId, String tag) {
        paused = true;
        downloadTag = tag;
        downloadTaskId = taskId;
        int iconId = -1;
        if (appContext != null) {
            final PackageManager manager = appContext.getPackageManager();
            try {
                PackageInfo pInfo = manager.getPackageInfo(appContext.getPackageName(), 0);
                ApplicationInfo applicationInfo = pInfo.applicationInfo;
                iconId = applicationInfo.icon;
            } catch (PackageManager.NameNotFoundException e) {
                TapADLogger.e(e.getMessage(), e);
            }
        }
        // Falls back to the bundled icon when the host app has none or the lookup failed and left
        // iconId at -1.
        if (iconId <= 0) {
            iconId = R.drawable.tapad_temp_icon;
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        if (!useCustomView) {
            notificationBuilder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
            notificationBuilder.progressMax = 0;
            notificationBuilder.progress = 0;
            notificationBuilder.progressIndeterminate = true;
            notificationBuilder.contentTitle = NotificationBuilder.limitCharSequenceLength(adInfo.materialInfo.title);
        } else {
            remoteViews.setTextViewText(R.id.tv_title, adInfo.materialInfo.title);
        }

        notificationBuilder.notification.icon = iconId;
        notificationBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, false); /* Keep showing even after tapped */
        notificationBuilder.showWhen = true;
        notificationBuilder.notification.when = System.currentTimeMillis();
        // One entry per package: an earlier download's entry for the same package is cancelled and
        // unmapped before the new id is made.
        Integer notifyId = notificationIds.get(adInfo.appInfo.packageName);
        if (notifyId != null) {
            // Cancel the previous notification of the same app
            notificationManager.cancel(notifyId.intValue());
            notificationIds.remove(adInfo.appInfo.packageName);
        }
        final int sumValueMax = notificationIdCounter.addAndGet(1);

        // Avoids int overflow: when counter plus idOffset would pass Integer.MAX_VALUE, the
        // counter is used alone. With idOffset 1234500000 and counter 7, the id is 1234500007.
        if (Integer.MAX_VALUE - idOffset < sumValueMax) {
            this.notifyId = sumValueMax;
        } else {
            this.notifyId = sumValueMax + idOffset;
        }

        // 保存到 map 中
        notificationIds.put(adInfo.appInfo.packageName, this.notifyId);
        // 如果开启下载暂停开关，增加删除监听
        final int cancelableSwitch = ConfigManager.getValue("download_cancelable_switch", Integer.class, -1);
        // The delete and pause intents share notifyId as request code but differ in action, so
        // Android keeps them as separate PendingIntents.
        if (cancelableSwitch == 0) {
            Intent intent = new Intent();
            intent.setAction(ApkNotificationReceiver.buildAction(appContext, "notificaton_delete"));
            intent.putExtra("download_task_tag", tag);
            intent.putExtra("download_task_id", taskId);
            intent.putExtra("notification_process_id", Process.myPid());

            PendingIntent contentIntent = PendingIntent.getBroadcast(appContext, this.notifyId, intent, flags);
            notificationBuilder.notification.deleteIntent = contentIntent;

            if (useCustomView) {
                Intent buttonIntent = new Intent();
                buttonIntent.setAction(ApkNotificationReceiver.buildAction(appContext, "tapad_download_pause"));
                buttonIntent.putExtra("download_task_tag", tag);
                buttonIntent.putExtra("notification_process_id", Process.myPid());
                PendingIntent pendingIntentButton = PendingIntent.getBroadcast(appContext, this.notifyId, buttonIntent, flags);

                remoteViews.setViewVisibility(R.id.interactionResumeButton, View.GONE);
                remoteViews.setViewVisibility(R.id.interactionPauseButton, View.VISIBLE);
                remoteViews.setOnClickPendingIntent(R.id.interactionPauseButton, pendingIntentButton);
            } else {
                // Without the custom view there is no button, so tapping the entry itself sends
                // the pause broadcast.
                Intent buttonIntent = new Intent();
                buttonIntent.setAction(ApkNotificationReceiver.buildAction(appContext, "tapad_download_pause"));
                buttonIntent.putExtra("download_task_tag", tag);
                buttonIntent.putExtra("notification_process_id", Process.myPid());
                PendingIntent pendingIntentButton = PendingIntent.getBroadcast(appContext, this.notifyId, buttonIntent, flags);
                notificationBuilder.contentIntent = pendingIntentButton;
            }
        } else if (useCustomView) {
            // With the switch off, both buttons are hidden and the entry shows no controls.
            remoteViews.setViewVisibility(R.id.interactionPauseButton, View.GONE);
            remoteViews.setViewVisibility(R.id.interactionResumeButton, View.GONE);

        }
        String id = adInfo.appInfo.packageName ;
        final Notification notification = notificationBuilder.build();
        // Replaces the builder's flags, so the user cannot clear the progress entry.
        notification.flags = Notification.FLAG_NO_CLEAR;

        // Loads the rounded app icon in the background and hands the result to
        // NotificationCallback; the entry below is posted without waiting for it.
        new TaskExecutor.ManagedTask<>(this::loadRoundedIcon)
                .start(TaskExecutor.ioExecutor, new NotificationCallback(this));

        // The id was put in the map above, so this check fails only if another thread removed it
        // in between.
        if (notificationIds.containsValue(this.notifyId)) {
            notificationManager.notify(this.notifyId, notification);
        }
    }

    /**
     * Synchronized so concurrent calls on one instance do not interleave; calling it again
     * replaces the builder and, with the custom view, the RemoteViews.
     */
    public final synchronized void initBuilder() {
        notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from API 26; the channel has its sound removed before
        // it is registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelUtil.noOp();
            NotificationChannel notificationChannel = NotificationChannelUtil.createNotificationChannel();
            NotificationChannelUtil.removeSound(notificationChannel);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationBuilder = new NotificationBuilder(appContext);
        notificationBuilder.notification.defaults = Notification.DEFAULT_LIGHTS;
        notificationBuilder.notification.flags |= Notification.FLAG_SHOW_LIGHTS;

        // Alerts only on the first post, so later updates under the same id stay silent.
        notificationBuilder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
        notificationBuilder.priority = 1;

        if (!useCustomView) {
            notificationBuilder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
        } else {
            CustomViewStyle style = new CustomViewStyle();
            if (notificationBuilder.style != style) {
                notificationBuilder.style = style;
                style.setBuilder(notificationBuilder);
            }
            // Created only on the custom-view path, so remoteViews stays null otherwise and is
            // touched only when useCustomView holds.
            remoteViews = new RemoteViews(appContext.getPackageName(), R.layout.tapad_notification_content);
            notificationBuilder.contentView = remoteViews;
        }
    }


}
