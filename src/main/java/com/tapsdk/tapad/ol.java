package com.tapsdk.tapad;

/**
 * Holds the callback an ad page hands to a dialog over it: a_5 runs when the dialog is dismissed.
 */
public final class ol {
    public interface b_2 {
        void a_5();
    }
}
