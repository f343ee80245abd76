/*
 * Single-method hook a popup calls to hand control back to its page.
 */
package com.tapsdk.tapad;

/**
 * The callback an ad page hands to a popup over it: onDismissed runs when the popup is done.
 */
public interface PopupDismissCallback {
    void onDismissed();
}
