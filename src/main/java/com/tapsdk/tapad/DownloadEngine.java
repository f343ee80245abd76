/*
 * Process-wide owner of the download threads. start registers a FileDownloadTask under its id,
 * posts STARTED and hands the task to a cached thread pool. The task reports through a
 * TaskListener bound to that id, which turns every callback into a DownloadEvent on
 * DownloadEventBus, so subscribers learn of progress only through the bus. cancel removes the task
 * from fileTasks and sets its stopped flag.
 */
package com.tapsdk.tapad;

import android.content.Context;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the FileDownloadTasks of the APK downloads and of the landing page's downloads, one thread
 * each, under their task id (the download key), and turns what a task tells into DownloadEvents on
 * the DownloadEventBus; a COMPLETED event carries the file.
 */
public final class DownloadEngine {
    private static volatile DownloadEngine instance;

    public final Context context;
    /**
     * Concurrent map, because start and cancel run on callers' threads while tasks run on pool
     * threads.
     */
    public final Map<String, FileDownloadTask> fileTasks = new ConcurrentHashMap<>();
    /**
     * A cached pool makes a new thread whenever none is idle, so each running download gets its
     * own thread.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(TaskExecutor.newThreadFactory("tapad-apk"));

    private DownloadEngine(Context context) {
        // The application context is kept, so an Activity passed on the first call is not held for
        // the life of the process.
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked locking on the volatile field creates a single instance. Only the first
     * call's context is used; later contexts are ignored.
     */
    public static DownloadEngine getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadEngine.class) {
                if (instance == null) {
                    instance = new DownloadEngine(context);
                }
            }
        }
        return instance;
    }

    /** Starts a task for the config's URLs into the directory; STARTED is posted first. */
    public final void start(String taskId, CacheConfig config, File directory) {
        FileDownloadTask task = new FileDownloadTask(config);
        task.setTargetDirectory(directory);
        task.listener = new TaskListener(taskId);
        // The task is in fileTasks before it starts, so a cancel issued right after start finds
        // it.
        fileTasks.put(taskId, task);
        // STARTED is posted before execute, so it always reaches the bus ahead of any event from
        // the worker thread.
        post(new DownloadEvent.Builder(EventTypes.STARTED, taskId));
        executor.execute(task);
    }

    /** Stops the task and drops its partial file. */
    public final void cancel(String taskId) {
        // Removing first makes a second cancel for the same id, or one for an unknown id, do
        // nothing. The task runs on its own thread, so this only sets its flag and returns without
        // waiting.
        FileDownloadTask task = fileTasks.remove(taskId);
        if (task != null) {
            task.stopped.set(true);
        }
    }

    private static void post(DownloadEvent.Builder builder) {
        DownloadEventBus.getInstance().post(new DownloadEvent(builder));
    }

    private final class TaskListener implements DownloadProgressListener {
        private final String taskId;

        TaskListener(String taskId) {
            this.taskId = taskId;
        }

        @Override
        public void onResponse() {
        }

        @Override
        public void onProgress(float progress, long downloadedBytes, long totalBytes, long speed) {
            DownloadEvent.Builder builder = new DownloadEvent.Builder(EventTypes.PROGRESS, taskId);
            // The fraction becomes a whole percent by truncation: 0.756 gives 75, and only a
            // fraction of exactly 1 gives 100.
            builder.progress = (int) (progress * 100);
            builder.downloadedBytes = downloadedBytes;
            builder.totalBytes = totalBytes;
            builder.speed = speed;
            post(builder);
        }

        @Override
        public void onNextUrl(int index, int total) {
            // Only the type and id are posted; the index and total are not carried in the event.
            post(new DownloadEvent.Builder(EventTypes.NEXT_URL, taskId));
        }

        @Override
        public void onComplete(FileDownloadTask task, File file) {
            // A final PROGRESS event at 100 is posted before COMPLETED, so subscribers see a full
            // bar even when the last progress callback stopped short of it. Speed stays 0 in this
            // event.
            DownloadEvent.Builder builder = new DownloadEvent.Builder(EventTypes.PROGRESS, taskId);
            builder.progress = 100;
            builder.downloadedBytes = task.getDownloadedBytes();
            builder.totalBytes = task.getTotalBytes();
            post(builder);
            DownloadEvent.Builder completed = new DownloadEvent.Builder(EventTypes.COMPLETED, taskId);
            completed.file = file;
            post(completed);
        }

        @Override
        public void onFailed(int errorCode, String errorMessage) {
            DownloadEvent.Builder builder = new DownloadEvent.Builder(EventTypes.FAILED, taskId);
            builder.errorCode = errorCode;
            builder.errorMessage = errorMessage;
            post(builder);
        }

        @Override
        public void onPaused() {
            post(new DownloadEvent.Builder(EventTypes.PAUSED, taskId));
        }
    }
}
