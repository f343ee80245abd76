/*
 * Answers, from files on disk alone, whether an ad's APK is ready to use.
 */
package com.tapsdk.tapad;

import android.content.Context;

import com.tapsdk.tapad.model.entities.AdInfo;

import java.io.File;

/**
 * What an ad's download state allows.
 */
public final class DialogEligibility {
    /** The ad's APK is already downloaded completely (no partial file left beside it). */
    public static boolean isApkReady(Context context, AdInfo adInfo) {
        File apk = ApkDownloader.apkFile(context, adInfo);
        // All three checks must hold: a directory or a missing path fails isFile, an empty file
        // fails the length check, and a sibling named with ".tmp" added means the download has not
        // finished.
        return apk.isFile() && apk.length() > 0 && !new File(apk.getPath() + ".tmp").exists();
    }
}
