/*
 * Checks that SynchronizedLazy runs its initializer only once. Two pool threads meet at a latch
 * and call getValue together, both receive the same object, and the counter stays at 1. A later
 * getValue returns the stored value without calling the initializer again.
 */
package util.lazy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class SynchronizedLazyTest {

    @Test
    public void computesOnceOnFirstUseEvenWithTwoThreads() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        // A count of 2 makes each task wait until both have started, so the two getValue calls
        // overlap instead of running one after the other.
        CountDownLatch bothAsking = new CountDownLatch(2);
        SynchronizedLazy lazy = new SynchronizedLazy(() -> {
            calls.incrementAndGet();
            return new Object();
        }, null, 2, null);
        assertFalse(lazy.isInitialized());
        assertEquals(0, calls.get());

        ExecutorService pool = Executors.newFixedThreadPool(2);
        try {
            Future<Object> first = pool.submit(() -> {
                bothAsking.countDown();
                bothAsking.await();
                return lazy.getValue();
            });
            Future<Object> second = pool.submit(() -> {
                bothAsking.countDown();
                bothAsking.await();
                return lazy.getValue();
            });
            // The 5 s limits turn a deadlock into a failure instead of a hung run.
            assertSame(first.get(5, TimeUnit.SECONDS), second.get(5, TimeUnit.SECONDS));
        } finally {
            // shutdownNow interrupts a task still blocked at the latch or in getValue when an
            // assertion has failed.
            pool.shutdownNow();
        }
        assertEquals(1, calls.get());
        assertTrue(lazy.isInitialized());
        lazy.getValue();
        assertEquals(1, calls.get());
    }
}
