package com.tapsdk.tapad;

/**
 * Holds the callback an ad page hands to a popup over it: a_5 runs when the popup is done.
 */
public final class vd {
    public interface c_2 {
        void a_5();
    }
}
