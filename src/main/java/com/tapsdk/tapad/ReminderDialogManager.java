/*
 * Keeps at most one tracked reminder dialog, which asks the user to open an installed ad app or to
 * install its downloaded APK. canShowApkOpenDialog and showApkOpenDialog apply the same ad checks.
 * showApkOpenDialog then builds the dialog, dismisses every other tracked dialog, records the new
 * one in the weak map keyed by context, reports the reminder monitor URLs and a show event, and
 * displays it. The listeners carry the dialog's ids and start time, so its click, dismiss and
 * cancel events share one eventId. All map access synchronizes on the manager.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tapsdk.tapad.model.entities.AdInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

/**
 * 提醒对话框管理器
 *
 * <p>负责管理 APK 安装/打开提醒对话框的显示逻辑，包括：
 * <ul>
 *   <li>判断是否可以显示对话框</li>
 *   <li>显示提醒对话框并处理用户交互</li>
 *   <li>管理对话框生命周期</li>
 *   <li>上报激活提醒相关的监测链接</li>
 * </ul>
 */
public final class ReminderDialogManager {

    /** 激活提醒动作参数名 */
    private static final String EVENT = "__REMINDER_ACTIVATION_ACTION__";
    /** 激活提醒动作参数值 */
    private static final String ACTIVATION_ACTION_VALUE = "1";

    /**
     * Weak keys let an activity's entry vanish once the activity is garbage collected; after each
     * show the map holds only the new dialog.
     */
    public final WeakHashMap<Context, Dialog> dialogs = new WeakHashMap<>();
    /**
     * Shared extras passed to MonitorReporter; only the activation action key is put into it.
     */
    public final HashMap<String, Object> reminderExtras = new HashMap<>();

    public final synchronized boolean canShowApkOpenDialog(Activity activity, AdInfo adModel) {
        if (ActivityUtils.isInvalid(activity)) {
            return false;
        }
        // The reminder applies only when the ad has an app package, the open-dialog flag is 1 and
        // the button interaction type is 1.
        if (adModel == null
                || adModel.appInfo == null
                || adModel.appInfo.packageName == null
                || adModel.getShowApkOpenDialog() != 1
                || adModel.btnInteractionInfo == null
                || adModel.btnInteractionInfo.interactionType != 1) {
            return false;
        }
        boolean isAvailable = PackageUtils.isPackageInstalled(activity, adModel.appInfo.packageName);
        // The result is true when the package is installed, or not installed but its APK is ready;
        // a dialog already recorded for this activity blocks a second one.
        boolean shouldShow = !isAvailable && DialogEligibility.isApkReady(activity, adModel);
        if (isAvailable || shouldShow) {
            if (dialogs.containsKey(activity) && dialogs.get(activity) != null) {
                return false;
            }
            return true;
        }
        return false;
    }

    public final synchronized boolean isDialogShowing(Context activity) {
        if (dialogs.containsKey(activity)) {
            Dialog dialog = dialogs.get(activity);
            return dialog != null && dialog.isShowing();
        }
        return false;
    }

    public final synchronized void showApkOpenDialog(final Activity activity, final AdInfo adModel, DialogCallback callback,
                                        Runnable onDismiss) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        if (adModel == null
                || adModel.appInfo == null
                || adModel.appInfo.packageName == null
                || adModel.getShowApkOpenDialog() != 1
                || adModel.btnInteractionInfo == null
                || adModel.btnInteractionInfo.interactionType != 1) {
            return;
        }
        boolean isAvailable = PackageUtils.isPackageInstalled(activity, adModel.appInfo.packageName);
        // Unlike the check method, shouldShow here is already true when the package is installed,
        // so the guard passes for installed or APK-ready apps.
        boolean shouldShow = isAvailable || DialogEligibility.isApkReady(activity, adModel);
        if (!(isAvailable || shouldShow)) {
            return;
        }
        // This runs before the existing-dialog check, so install tracking completes even when no
        // new dialog is shown.
        if (isAvailable) {
            // 应用已安装，按安装完成处理
            InstallTracker.getInstance().onPackageInstalled(adModel.appInfo.packageName);
        }
        Dialog activityDialog = dialogs.containsKey(activity) ? dialogs.get(activity) : null;
        if (activityDialog != null) {
            return;
        }
        final String appName = adModel.appInfo.appName;
        // The callback hears onConfirmed as soon as a new dialog is about to be built, before the
        // user answers.
        callback.onConfirmed();
        final String creativeId = adModel.trackBackData != null ? adModel.trackBackData.requestId : null;
        final String trackId = adModel.trackId;
        final String eventType = isAvailable ? "apk_open_dialog" : "apk_install_dialog";
        // eventId ties together the show, click, dismiss and cancel events of one dialog; an open
        // dialog shown at millisecond 1000, for example, gets "apk_open_dialog_1000".
        final String eventId = eventType + "_" + System.currentTimeMillis();
        final long startAt = System.currentTimeMillis();
        final String positiveLabel = isAvailable ? "打开" : "安装";
        String message = isAvailable ? appName + " 已安装完成，是否立即打开？" : appName + " 已下载完成，是否立即安装？";
        // setCancelable(false) keeps the back key and outside touches from cancelling; the
        // negative button has no listener and only dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveLabel, new PositiveClickListener(this,
                        isAvailable, activity, adModel, onDismiss, creativeId, trackId, eventType, eventId, positiveLabel, startAt));
        Dialog activationDialog = builder.setNegativeButton("稍后", null).create();
        activationDialog.setOnDismissListener(new DismissListener(this, adModel, callback, creativeId, trackId, eventType, eventId, startAt));
        activationDialog.setOnCancelListener(new CancelListener(this, adModel, callback, creativeId, trackId, eventType, eventId, startAt));
        // Older dialogs are dismissed and the map cleared before the new one is stored, so the new
        // dialog stays open and becomes the only tracked one.
        dismissAll();
        dialogs.put(activity, activationDialog);
        // The action marker is put before reporting, so the monitor URLs receive it as an extra.
        reminderExtras.put(EVENT, ACTIVATION_ACTION_VALUE);
        MonitorReporter.report(adModel.reminderActivationMonitorUrls, reminderExtras, null);
        ObservabilityManager.getInstance().trackEvent(creativeId, trackId, eventType, eventId,
                "activation_reminder_show", true, null);
        activationDialog.show();
    }

    public final synchronized void dismissAll() {
        if (dialogs.isEmpty()) {
            return;
        }
        // The map is copied and cleared before dismissing, so dismiss listeners that remove
        // entries find nothing left and cannot change the map while it is walked.
        ArrayList<Dialog> values = new ArrayList<>(dialogs.values());
        dialogs.clear();
        for (Dialog dialog : values) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Wall-clock milliseconds since the dialog was shown, in a fresh map that each caller may add
     * to.
     */
    private static HashMap<String, Object> durationSince(long startAt) {
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("duration", System.currentTimeMillis() - startAt);
        return extras;
    }

    /** The reminder's button: opens the installed app, or installs its downloaded APK. */
    public static final class PositiveClickListener implements DialogInterface.OnClickListener {
        public final ReminderDialogManager manager;
        public final boolean isAvailable;
        public final Activity activity;
        public final AdInfo adModel;
        public final Runnable onDismiss;
        public final String creativeId;
        public final String trackId;
        public final String eventType;
        public final String eventId;
        public final String positiveLabel;
        public final long startAt;

        public PositiveClickListener(ReminderDialogManager manager, boolean isAvailable, Activity activity, AdInfo adModel,
                                     Runnable onDismiss, String creativeId, String trackId, String eventType, String eventId,
                                     String positiveLabel, long startAt) {
            this.manager = manager;
            this.isAvailable = isAvailable;
            this.activity = activity;
            this.adModel = adModel;
            this.onDismiss = onDismiss;
            this.creativeId = creativeId;
            this.trackId = trackId;
            this.eventType = eventType;
            this.eventId = eventId;
            this.positiveLabel = positiveLabel;
            this.startAt = startAt;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Installing reports success as true; only the open branch reports the launch result.
            boolean success = true;
            if (isAvailable) {
                success = PackageUtils.launch(activity, adModel.appInfo.packageName);
            } else {
                ApkDownloader.install(activity, ApkDownloader.apkFile(activity, adModel));
            }
            HashMap<String, Object> extras = durationSince(startAt);
            extras.put("button", positiveLabel);
            ObservabilityManager.getInstance().trackEvent(creativeId, trackId, eventType, eventId,
                    "activation_reminder_click", success, extras);
            // onDismiss is the caller's hook, run after the click event is tracked.
            if (onDismiss != null) {
                onDismiss.run();
            }
        }
    }

    /** What the reminder's dismiss and cancel listeners share: the dialog's ids for its events. */
    public abstract static class ReminderListener {
        public final ReminderDialogManager manager;
        public final AdInfo adModel;
        public final DialogCallback callback;
        public final String creativeId;
        public final String trackId;
        public final String eventType;
        public final String eventId;
        public final long startAt;

        ReminderListener(ReminderDialogManager manager, AdInfo adModel, DialogCallback callback, String creativeId,
                         String trackId, String eventType, String eventId, long startAt) {
            this.manager = manager;
            this.adModel = adModel;
            this.callback = callback;
            this.creativeId = creativeId;
            this.trackId = trackId;
            this.eventType = eventType;
            this.eventId = eventId;
            this.startAt = startAt;
        }

        /**
         * Every dismiss or cancel event carries the time since showing as its duration.
         */
        final void track(String action) {
            ObservabilityManager.getInstance().trackEvent(creativeId, trackId, eventType, eventId, action, true,
                    durationSince(startAt));
        }
    }

    /** The reminder is gone (either button): it leaves the manager's record. */
    public static final class DismissListener extends ReminderListener implements DialogInterface.OnDismissListener {
        public DismissListener(ReminderDialogManager manager, AdInfo adModel, DialogCallback callback, String creativeId,
                               String trackId, String eventType, String eventId, long startAt) {
            super(manager, adModel, callback, creativeId, trackId, eventType, eventId, startAt);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // The map is changed under the manager's lock like every other access; removing
            // through values() drops the entry holding this dialog, if one remains.
            synchronized (manager) {
                manager.dialogs.values().remove(dialog);
            }
            track("activation_reminder_dismiss");
        }
    }

    /** The reminder was cancelled: the callback hears it. */
    public static final class CancelListener extends ReminderListener implements DialogInterface.OnCancelListener {
        public CancelListener(ReminderDialogManager manager, AdInfo adModel, DialogCallback callback, String creativeId,
                              String trackId, String eventType, String eventId, long startAt) {
            super(manager, adModel, callback, creativeId, trackId, eventType, eventId, startAt);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // A cancelled dialog is also dismissed, so DismissListener reports for it as well
            // after this cancel event.
            callback.onCancelled();
            track("activation_reminder_cancel");
        }
    }

    public static final class InstanceHolder {
        /**
         * Holder idiom: the manager is created on first access to INSTANCE, and class
         * initialization makes that happen once.
         */
        public static final ReminderDialogManager INSTANCE = new ReminderDialogManager();
    }

    public interface DialogCallback {
        void onConfirmed();

        void onCancelled();
    }
}
