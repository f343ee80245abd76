/*
 * Per-show holder pairing an atomic finished flag with the release callback.
 */
package com.tapsdk.tapad;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A shown ad's release state: whether its display has finished, and the callback to run once when
 * it is released.
 */
public final class PendingRelease {
    /**
     * Atomic, so the flag can be read and set from different threads.
     */
    public final AtomicBoolean finished = new AtomicBoolean(false);
    public ReleaseCallback callback;
}
