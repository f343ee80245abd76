/*
 * Handles broadcasts from the download notification. It first filters out intents tagged with
 * another process id, then splits on whether the intent carries a success extra. Intents with
 * success come from a finished download's button: they either install the file or restart the
 * download from the parcelled ad. All other intents look up the running task by its tag in the
 * DownloadManager's tasks. They then post pause, resume or cancel for it, matched against the
 * package-prefixed action names that buildAction produces.
 */
package com.tapsdk.tapad.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tapsdk.tapad.AdActivityLauncher;
import com.tapsdk.tapad.ApkDownloader;
import com.tapsdk.tapad.DownloadManager;
import com.tapsdk.tapad.DownloadRecord;
import com.tapsdk.tapad.model.entities.AdInfo;

import java.io.File;

/**
 * Receives the download notification's actions: pause, resume (or, on a finished download,
 * install the file / download again), and the notification swiped away, which cancels the
 * download. Broadcasts from another process's notifications are ignored.
 */
public final class ApkNotificationReceiver extends BroadcastReceiver {
    /**
     * The id this receiver answers to; intents naming any other id are dropped.
     */
    public final int processId;

    public ApkNotificationReceiver(int processId) {
        this.processId = processId;
    }

    /** The action name is prefixed with the app's package, so apps sharing the SDK don't mix. */
    public static String buildAction(Context context, String name) {
        // For example, package "a.b" and name "tapad_download_pause" give
        // "a.b.tapad_download_pause".
        return context.getPackageName() + "." + name;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extra defaults to processId, so an intent without it is handled; one carrying 42
        // when processId is 7 is ignored.
        if (intent.getIntExtra("notification_process_id", processId) != processId || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        DownloadManager manager = AdActivityLauncher.downloadManager(context);
        // Checked before the task lookup, because a finished download is handled here without
        // needing a task record.
        if (intent.hasExtra("success")) {
            // The finished download's button: install the file, or start a failed download again.
            String filePath = intent.getStringExtra("filePath");
            // Only success 0 with a path installs; any other value, including a missing extra read
            // as -1, falls through to starting the parcelled ad again.
            if (intent.getIntExtra("success", -1) == 0 && filePath != null) {
                ApkDownloader.install(context, new File(filePath));
                return;
            }
            AdInfo adInfo = intent.getParcelableExtra("ad");
            if (adInfo != null) {
                manager.postStart(adInfo, null);
            }
            return;
        }
        // An unknown or missing tag, for example a task already removed, leaves nothing to act on.
        DownloadRecord record = (DownloadRecord) manager.tasks.get(intent.getStringExtra("download_task_tag"));
        if (record == null) {
            return;
        }
        // Actions are compared with buildAction's package-prefixed names; an action matching none
        // of them does nothing.
        if (action.equals(buildAction(context, "tapad_download_pause"))) {
            manager.postPause(record.adInfo);
        } else if (action.equals(buildAction(context, "tapad_download_resume"))) {
            manager.postResume(record.adInfo);
        } else if (action.equals(buildAction(context, "notificaton_delete"))) {
            manager.postCancel(record.adInfo);
        }
    }
}
