/*
 * Implemented by the ad page and called from the dialog, so the page can go on after the dialog is
 * gone.
 */
package com.tapsdk.tapad;

/**
 * The callback an ad page hands to a dialog over it: onDismissed runs when the dialog is dismissed.
 */
public interface DialogDismissCallback {
    void onDismissed();
}
