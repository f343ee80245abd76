/*
 * Implementers receive a landing-page download's start, percent progress, finished file, failure
 * or cancellation.
 */
package com.tapsdk.tapad;

import java.io.File;

/**
 * What a landing-page download tells its listener, on the main thread; progress is a percent.
 */
public interface DownloadCallback {
    void onStart();

    void onProgress(int progress);

    void onComplete(File file);

    void onError();

    void onCancel();
}
