/*
 * Holder of the Callback interface that answers whether something is ready.
 */
package com.tapsdk.tapad;

/**
 * Asks whether something is still ready for use.
 */
public final class ReadyCheck {
    private ReadyCheck() {
    }

    public interface Callback {
        boolean isReady();
    }
}
