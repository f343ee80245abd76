package com.tapsdk.tapad;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

/**
 * Opens a file downloaded from the landing page: an APK goes to the installer.
 */
public final class FileOpener {
    public static void open(String url, File file, ArrayList items, DownloadInfo info, Context context) {
        ApkDownloader.install(context, file);
    }
}
