/*
 * Packages a DownloadManager command and its AdInfo as a Runnable, so the command can be run later
 * on whatever executes it. Action 0 pauses the ad's download, 1 resumes it, and every other value
 * cancels it.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.model.entities.AdInfo;

public final class DownloadActionRunnable implements Runnable {
    public final int action;

    public final AdInfo info;

    public final DownloadManager target;

    public DownloadActionRunnable(DownloadManager target, AdInfo info, int action) {
        this.action = action;
        this.target = target;
        this.info = info;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                DownloadManager.pause(target, info);
                break;
            case 1:
                DownloadManager.resume(target, info);
                break;
            // Any action outside 0 and 1, negatives included, falls through to cancel.
            default:
                DownloadManager.cancel(target, info);
                break;
        }
    }
}
