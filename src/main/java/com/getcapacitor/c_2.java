package com.getcapacitor;

import android.content.Context;

import com.tapsdk.tapad.CacheConfig;
import com.tapsdk.tapad.WebDownloadUtils;

import java.io.File;

/**
 * The posted start of a landing-page download (action 5): hands the task to WebDownloadUtils.
 * This project's own class; Capacitor has no class of this name.
 */
public final class c_2 implements Runnable {
    public final Context context;
    public final String taskId;
    public final CacheConfig config;
    public final File file;
    public final int action;

    public c_2(Context context, String taskId, CacheConfig config, File file, int action) {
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
