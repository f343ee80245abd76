/*
 * The callbacks DownloadEngine.TaskListener implements. A progress of 0.5 means half done, which
 * TaskListener reports as 50.
 */
package com.tapsdk.tapad;

import java.io.File;

/**
 * What a FileDownloadTask tells about its run; progress is a fraction from 0 to 1.
 */
public interface DownloadProgressListener extends FileDownloadTask.Listener {
    void onResponse();

    void onProgress(float progress, long downloadedBytes, long totalBytes, long speed);

    void onNextUrl(int index, int total);

    void onComplete(FileDownloadTask task, File file);

    void onFailed(int errorCode, String errorMessage);

    void onPaused();
}
