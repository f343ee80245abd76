/*
 * A Runnable that looks up a download task by id in the engine's file task map and pauses it. An
 * id that is not in the map is ignored.
 */
package com.tapsdk.tapad;

import android.content.Context;

/**
 * The posted stop of a landing-page download (action 24): a running task is stopped as a pause,
 * keeping its partial file, so that starting it again resumes it.
 */
public final class StopTask implements Runnable {
    public final int action;
    public final Context context;
    public final String taskId;

    public StopTask(int action, Context context, String taskId) {
        this.action = action;
        this.context = context;
        this.taskId = taskId;
    }

    @Override
    public void run() {
        FileDownloadTask task = DownloadEngine.getInstance(context).fileTasks.get(taskId);
        if (task != null) {
            task.pause();
        }
    }
}
