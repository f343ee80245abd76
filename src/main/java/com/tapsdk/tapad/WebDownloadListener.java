/*
 * Translates DownloadEventBus events into DownloadCallback calls. Each call is posted to
 * TaskExecutor.mainHandler, so the callback runs on that handler's thread rather than on the
 * publishing thread. Event types are mapped through EventTypes.ordinal, and ordinals other than
 * the five handled ones are ignored.
 */
package com.tapsdk.tapad;

import java.io.File;

/**
 * 将下载事件转发给 {@link DownloadCallback}。
 */
public final class WebDownloadListener implements DownloadEventBus.Subscriber {

    public final DownloadCallback listener;
    public final String taskId;

    public WebDownloadListener(DownloadCallback listener, String taskId) {
        this.listener = listener;
        this.taskId = taskId;
    }

    @Override
    public final void onEvent(DownloadEvent event) {
        // 0 开始、1 进度、5 完成、7 失败、8 取消
        switch (EventTypes.ordinal(event.type)) {
            case 0:
                TaskExecutor.mainHandler.post(() -> listener.onStart());
                break;

            case 1:
                // The values are copied into finals before posting, so the lambda uses the event's
                // state at the time it was received.
                final int progress = event.progress;
                TaskExecutor.mainHandler.post(() -> listener.onProgress(progress));
                break;

            case 5:
                final File file = event.file;
                TaskExecutor.mainHandler.post(() -> listener.onComplete(file));
                break;

            case 7:
                final Exception ex = new Exception(event.errorMessage);
                TaskExecutor.mainHandler.post(() -> listener.onError());
                break;

            case 8:
                TaskExecutor.mainHandler.post(() -> listener.onCancel());
                break;
        }
    }
}
