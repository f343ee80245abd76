/*
 * Reads the path of ApkDownloader's APK directory for the given context once, at construction, and
 * keeps it as sourcePath. instance is volatile, so a value stored by one thread is seen by the
 * others.
 */
package com.tapsdk.tapad;

import android.content.Context;

/**
 * The options of the landing page's downloads: sourcePath, the directory they are saved in (the
 * SDK's APK directory, which the file provider shares with the installer).
 */
public final class WebDownloadManager {
    public static volatile WebDownloadManager instance;

    public final String sourcePath;

    public WebDownloadManager(Context context) {
        this.sourcePath = ApkDownloader.apkDir(context).getPath();
    }
}
