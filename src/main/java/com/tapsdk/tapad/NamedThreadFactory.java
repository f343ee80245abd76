/*
 * Creates threads for executors in one of two ways, chosen by the constructor used.
 */
package com.tapsdk.tapad;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the SDK's threads: daemon threads named prefix-N for TaskExecutor's pools, and with mode 5
 * TaskUtils' callback thread.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final String prefix;
    public final int mode;
    /**
     * A shared atomic counter gives threads from one factory unique numbers starting at 1, such as
     * pool-1 and pool-2, even when they are created concurrently.
     */
    public final AtomicInteger count = new AtomicInteger(0);

    public NamedThreadFactory(String prefix) {
        this.prefix = prefix;
        this.mode = 0;
    }

    public NamedThreadFactory(int mode) {
        this.prefix = null;
        this.mode = mode;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // Only mode 5 is handled here; the prefix constructor sets mode 0, and every other mode
        // takes the named daemon path.
        if (mode == 5) {
            return TaskUtils.newCallbackThread(runnable);
        }
        return TaskExecutor.newThread(prefix + "-" + count.incrementAndGet(), true, runnable);
    }
}
