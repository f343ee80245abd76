/*
 * Maps a dialog type name to its position in NAMES.
 */
package com.tapsdk.tapad;

/**
 * The dialogs an app download may ask before it starts, by name; DownloadComplianceDialogManager
 * maps a name's index to the dialog it shows.
 */
public final class DialogTypes {
    public static final String[] NAMES = {"app_info", "permission", "none", "privacy", "description", "permission_list", "developer"};

    /** The index of the name, or -1 for an unknown one. */
    public static int indexOf(String type) {
        // Each table entry is compared with equals against the argument, so a null type returns -1
        // instead of throwing. For example, "privacy" gives 3 and "unknown" gives -1.
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(type)) {
                return i;
            }
        }
        return -1;
    }
}
