package com.tapsdk.tapad;

import android.os.Handler;

import androidx.annotation.NonNull;

import java.io.File;

public final class DownloadBottomSheet$Listener implements DownloadCallback {

    public final DownloadBottomSheet sheet;

    private void closeSheet() {
        sheet.dismiss();
    }

    @Override
    public void onProgress(int progress) {
        if (sheet.progressBar != null) {
            sheet.progressBar.setProgress(progress);
        }
    }

    @Override
    public void onComplete(@NonNull File file) {
        // The reason is set first so the dismiss event records "programmatic" rather than "close".
        sheet.closeReason = "programmatic";

        // Handler() binds to the calling thread's Looper, so onComplete must run on a looper
        // thread. The file opens immediately, and the sheet closes 300 ms later.
        new Handler().postDelayed(this::closeSheet, 300);

        // A null downloadInfo passes an empty url.
        FileOpener.open(sheet.downloadInfo != null ? sheet.downloadInfo.url : "", file, sheet.items, sheet.downloadInfo, sheet.getContext());
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError() {
        sheet.closeReason = "programmatic";
        sheet.dismiss();
    }

    public DownloadBottomSheet$Listener(DownloadBottomSheet downloadBottomSheet) {
        this.sheet = downloadBottomSheet;
    }
}
