/*
 * A Runnable posted to begin a download. All its inputs are captured at construction, so the work
 * happens later on whatever thread runs the task. When run, it passes the context, task id, cache
 * config and target file to WebDownloadUtils.startDownload.
 */
package com.tapsdk.tapad;

import android.content.Context;

import java.io.File;

/**
 * The posted start of a landing-page download (action 5): hands the task to WebDownloadUtils.
 */
public final class StartTask implements Runnable {
    public final Context context;
    public final String taskId;
    public final CacheConfig config;
    public final File file;
    public final int action;

    public StartTask(Context context, String taskId, CacheConfig config, File file, int action) {
        this.context = context;
        this.taskId = taskId;
        this.config = config;
        this.file = file;
        this.action = action;
    }

    @Override
    public void run() {
        WebDownloadUtils.startDownload(context, taskId, config, file);
    }
}
