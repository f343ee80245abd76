/*
 * Lazily creates a single HandlerThread and a Handler on its looper. Work posted to handler runs
 * one item at a time, in the order it was posted.
 */
package com.tapsdk.tapad;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The one background thread on which download actions and download events run, in order.
 */
public final class DownloadHandler {
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile DownloadHandler instance;

    public final Handler handler;

    private DownloadHandler() {
        HandlerThread thread = new HandlerThread("tapad-download");
        // The thread is started before getLooper is called, because getLooper waits for a running
        // thread to prepare its looper. The thread is never quit, so it lasts for the life of the
        // process.
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static DownloadHandler getInstance() {
        if (instance == null) {
            synchronized (DownloadHandler.class) {
                if (instance == null) {
                    instance = new DownloadHandler();
                }
            }
        }
        return instance;
    }
}
