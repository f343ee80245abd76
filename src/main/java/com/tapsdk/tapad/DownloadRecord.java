/*
 * Mutable record of one download; the fields other than state are plain fields with no locking.
 */
package com.tapsdk.tapad;

import android.os.SystemClock;

import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * What DownloadManager keeps for one key: its state, last percent, the downloader and the time
 * spent downloading (startTime is negative while no run is being timed).
 */
public final class DownloadRecord {
    public final AdType adType;
    public final AdInfo adInfo;
    public final String key;
    /**
     * Volatile, so a state change made on one thread is seen by readers on other threads.
     */
    public volatile DownloadManager.DownloadState state = DownloadManager.DownloadState.IDLE;
    public int progress;
    /**
     * -1 marks "not timing"; any value of 0 or more is the elapsedRealtime at which the current
     * run started.
     */
    public long startTime = -1L;
    public long duration;
    public ApkDownloader downloader;

    public DownloadRecord(AdType adType, AdInfo adInfo, String key) {
        this.adType = adType;
        this.adInfo = adInfo;
        this.key = key;
    }

    /** Adds the running time to duration and stops timing. */
    public final void stopTimer() {
        if (startTime >= 0L) {
            // elapsedRealtime counts milliseconds and is unaffected by wall-clock changes. With
            // startTime 1000 and a current time of 4000, duration grows by 3000; a second call
            // adds nothing because startTime is then -1.
            duration += SystemClock.elapsedRealtime() - startTime;
            startTime = -1L;
        }
    }
}
