/*
 * Builds an AlertDialog from adInfo.appInfo on demand and shows it without keeping a reference.
 * Only the positive button sends an AdActionEvent for the same ad through buttonInfo, so the
 * action starts only after the user agrees. The negative button just dismisses the dialog.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.format.Formatter;

import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * Shows the dialog an app download asks before it starts: the app's name, description and size;
 * its positive button dispatches the ad's action (the download), the negative one closes it.
 */
public final class DownloadComplianceDialogManager {
    public final Activity activity;
    public final AppInfoDialogPresenter presenter;
    public final ButtonInteractionInfo buttonInfo;
    public final AdInfo adInfo;

    public DownloadComplianceDialogManager(Activity activity, AppInfoDialogPresenter presenter, ButtonInteractionInfo buttonInfo, AdInfo adInfo) {
        this.activity = activity;
        this.presenter = presenter;
        this.buttonInfo = buttonInfo;
        this.adInfo = adInfo;
    }

    /**
     * Shows the dialog for the code (7: none) and says whether one is showing. Every other code
     * presents the app's details.
     */
    public boolean showDialog(int dialogCode) {
        // Returns false without showing anything for code 7, for a missing or finishing activity,
        // and for an ad without appInfo. This keeps the dialog off a window that is going away.
        if (dialogCode == 7 || activity == null || activity.isFinishing() || adInfo == null || adInfo.appInfo == null) {
            return false;
        }
        // A missing description becomes "", so the message may hold only the size line, or nothing
        // at all.
        String message = adInfo.appInfo.appDesc != null ? adInfo.appInfo.appDesc : "";
        // A size of 0 or less adds nothing. A positive size adds a second line in short
        // human-readable units; for example, 10485760 bytes is shown in megabytes.
        if (adInfo.appInfo.fileSize > 0) {
            message = message + "\n" + Formatter.formatShortFileSize(activity, adInfo.appInfo.fileSize);
        }
        new AlertDialog.Builder(activity)
                .setTitle(adInfo.appInfo.appName)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> buttonInfo.dispatch(new ButtonInteractionInfo.AdActionEvent(adInfo)))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();
        return true;
    }
}
