/*
 * Holds a validated shortcut-pin timeout taken from a Builder whose default is 45,000 ms (45
 * seconds).
 */
package com.tapsdk.tapad;

public final class PinShortcutRequest {
    public final long pinTimeoutMillis;

    public PinShortcutRequest(Builder builder) {
        // Only negative timeouts are rejected, so zero is accepted.
        if (Builder.getTimeoutMillis(builder) < 0) {
            throw new IllegalArgumentException("Shortcut pin timeout must not be negative.");
        }
        this.pinTimeoutMillis = Builder.getTimeoutMillis(builder);
    }

    public static final class Builder {
        public long timeoutMillis = 45_000L;

        public static long getTimeoutMillis(Builder builder) {
            return builder.timeoutMillis;
        }
    }
}
