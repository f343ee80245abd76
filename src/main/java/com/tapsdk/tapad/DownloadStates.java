/*
 * A single equality test on int state codes, with no mapping or range check; for example,
 * matches(2, 2) is true.
 */
package com.tapsdk.tapad;

/**
 * Checks on a button's download state (ButtonInteractionInfo.getState()).
 */
public final class DownloadStates {
    /** Whether the button's state is the expected one. */
    public static boolean matches(int expected, int state) {
        return expected == state;
    }
}
