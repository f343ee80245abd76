/*
 * Shared thread pools for IO and network work, plus a helper that runs work on the main thread.
 * Both pools have bounded queues and share one rejection handler that counts rejections per pool
 * and cancels rejected futures. submitIo and submitNetwork count submissions and wrap each
 * callable in a TrackedCallable with a fresh id from the shared task counter. ManagedTask adds a
 * cancellation flag that is checked before a result or error is delivered to a Callback on the
 * main thread, and TaskGroup cancels many tasks and futures together.
 */
package com.tapsdk.tapad;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class TaskExecutor {

    // Pool sizing
    private static final int IO_MAX = Math.max(4, Math.min(Runtime.getRuntime().availableProcessors(), 8));
    /**
     * Maximum threads are clamped to 4..8 for IO and 4..6 for network, so 2 cores give 4 and 4,
     * and 12 cores give 8 and 6.
     */
    private static final int NETWORK_MAX = Math.max(4, Math.min(Runtime.getRuntime().availableProcessors(), 6));

    // Core thread count: half of the CPU count, between 2 and 4
    private static final int IO_MIN = Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() / 2, 4));
    /**
     * For example, 8 cores give 4 core threads per pool and 2 cores give 2.
     */
    private static final int NETWORK_MIN = Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() / 2, 4));

    // Queue sizes: bounded, scaled by CPU count
    private static final int IO_QUEUE = Math.max(16, Math.min(Runtime.getRuntime().availableProcessors() * 4, 32));
    /**
     * Queues hold 4 tasks per core clamped to 16..32 for IO, and 2 per core clamped to 8..16 for
     * network, so 2 cores give 16 and 8. A pool grows past its core size only when its queue is
     * full, and it rejects a task once the queue is full and the maximum is reached.
     */
    private static final int NETWORK_QUEUE = Math.max(8, Math.min(Runtime.getRuntime().availableProcessors() * 2, 16));

    /**
     * Idle threads above the core size stop after 60 seconds; core threads are never told to time
     * out here.
     */
    private static final int KEEP_ALIVE_SECONDS = 60;

    // Counter for tracking task execution
    public static final AtomicInteger taskCounter = new AtomicInteger(0);

    // Counters for submitted and rejected tasks
    public static final AtomicLong ioSubmitted = new AtomicLong(0);
    public static final AtomicLong ioRejected = new AtomicLong(0);
    public static final AtomicLong networkSubmitted = new AtomicLong(0);
    public static final AtomicLong networkRejected = new AtomicLong(0);

    // Reject policy: count rejected tasks per pool and cancel rejected futures
    private static final RejectedExecutionHandler REJECT_HANDLER = (r, executor) -> {
        // Pools are identified by reference against the two static fields; rejections from any
        // other executor are counted nowhere.
        String poolName = executor == TaskExecutor.ioExecutor ? "IO"
                : executor == TaskExecutor.networkExecutor ? "Network" : "Unknown";
        if ("IO".equals(poolName)) {
            ioRejected.incrementAndGet();
        } else if ("Network".equals(poolName)) {
            networkRejected.incrementAndGet();
        }
        ioRejected.get();
        networkRejected.get();
        // A submit() call hands a FutureTask to the handler, so its caller gets back a future that
        // is cancelled without interruption; a plain Runnable from execute() is simply dropped.
        if (r instanceof Future) {
            ((Future<?>) r).cancel(false);
        }
    };

    // ── Thread Factories ──────────────────────────────────────────────────────────

    public static ThreadFactory newThreadFactory(final String prefix) {
        return new NamedThreadFactory(prefix);
    }

    // ── Executors ─────────────────────────────────────────────────────────────────

    public static final ThreadPoolExecutor ioExecutor = new ThreadPoolExecutor(
            IO_MIN,
            IO_MAX,
            KEEP_ALIVE_SECONDS,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(IO_QUEUE),
            newThreadFactory("TapAd-IO"),
            REJECT_HANDLER
    );
    public static final ThreadPoolExecutor networkExecutor = new ThreadPoolExecutor(
            NETWORK_MIN,
            NETWORK_MAX,
            KEEP_ALIVE_SECONDS,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(NETWORK_QUEUE),
            newThreadFactory("TapAd-Net"),
            REJECT_HANDLER
    );

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // ── Callback interface ────────────────────────────────────────────────────────

    public interface Callback<T> {
        void onSuccess(T result);
        void onError(Exception e);
    }

    // ── ManagedTask ───────────────────────────────────────────────────────────────

    public static final class ManagedTask<T> {
        public final Callable<T> callable;
        /**
         * Null until start is called; TaskGroup checks for that before cancelling.
         */
        public Future<T> future;
        /**
         * volatile because it is set by whoever cancels and read on worker and main threads.
         */
        public volatile boolean cancelled = false;

        public ManagedTask(final Callable<T> callable) {
            this.callable = callable;
        }

        public void start(final ThreadPoolExecutor executor, final Callback<T> callback) {
            final int taskId = taskCounter.incrementAndGet();
            Thread.currentThread().getName();
            // The future comes from submit, so any exception from call is also captured in the
            // future.
            future = executor.submit(() -> call(taskId, callback));
        }

        private T call(int taskId, Callback<T> callback) throws Exception {
            Thread.currentThread().getName();

            try {
                T result = callable.call();
                // The flag is checked here and again on the main thread, so a cancel that lands
                // between the two still suppresses the callback.
                if (!cancelled && callback != null) {
                    runOnMainThread(() -> succeed(taskId, callback, result));
                }
                return result;
            } catch (final Exception e) {
                if (!cancelled && callback != null) {
                    runOnMainThread(() -> fail(taskId, e, callback));
                }
                e.getMessage();
                // Rethrown so the future also completes exceptionally after the error callback has
                // been posted.
                throw e;
            }
        }

        private void succeed(int taskId, Callback<T> callback, T result) {
            if (!cancelled) {
                callback.onSuccess(result);
            }
        }

        private void fail(int taskId, Exception e, Callback<T> callback) {
            e.getMessage();
            if (!cancelled) {
                callback.onError(e);
            }
        }
    }

    // ── TaskGroup — multi-task cancellation ───────────────────────────────────────

    public static final class TaskGroup {
        public final ArrayList<ManagedTask<?>> tasks = new ArrayList<>();
        public final ArrayList<Future<?>> futures = new ArrayList<>();

        /**
         * Sets each task's flag before interrupting its future, then cancels every raw future and
         * empties both lists.
         */
        public synchronized void cancelAll() {
            for (ManagedTask<?> task : tasks) {
                task.cancelled = true;
                if (task.future != null) {
                    task.future.cancel(true);
                }
            }
            tasks.clear();
            for (Future<?> future : futures) {
                future.cancel(true);
            }
            futures.clear();
        }
    }

    // ── IO Dispatcher ──────────────────────────────────────────────────────────────

    public static void submitIo(final Callable<?> callable) {
        ioSubmitted.incrementAndGet();
        int taskId = taskCounter.incrementAndGet();
        Thread.currentThread().getName();
        ioSubmitted.get();
        ioExecutor.getQueue().size();
        // The returned future is not kept; the last TrackedCallable argument is 1 here and 0 in
        // submitNetwork.
        ioExecutor.submit(new TrackedCallable(taskId, callable, 1));
    }

    public static void executeIo(final Runnable runnable) {
        int taskId = taskCounter.incrementAndGet();
        Thread.currentThread().getName();
        // execute rather than submit, so an exception from the runnable is rethrown by runSafely
        // on the worker thread instead of being held in a future.
        ioExecutor.execute(() -> runSafely(taskId, runnable));
    }

    /**
     * Runs the callable on the calling thread; it only reads the IO pool's active and pool-size
     * counts.
     */
    public static Object callOnIo(int taskId, Callable<?> callable) throws Exception {
        Thread.currentThread().getName();
        ioExecutor.getActiveCount();
        ioExecutor.getPoolSize();

        try {
            return callable.call();
        } catch (Exception e) {
            e.getMessage();
            throw e;
        }
    }

    public static void runSafely(int taskId, Runnable runnable) {
        Thread.currentThread().getName();

        try {
            runnable.run();
        } catch (Throwable t) {
            t.getMessage();
            throw t;
        }
    }

    // ── Network Dispatcher ─────────────────────────────────────────────────────────

    public static Object callOnNetwork(int taskId, Callable<?> callable) throws Exception {
        Thread.currentThread().getName();
        networkExecutor.getActiveCount();
        networkExecutor.getPoolSize();

        try {
            return callable.call();
        } catch (Exception e) {
            e.getMessage();
            throw e;
        }
    }

    public static <T> Future<T> submitNetwork(final Callable<T> callable) {
        networkSubmitted.incrementAndGet();
        int taskId = taskCounter.incrementAndGet();
        Thread.currentThread().getName();
        networkSubmitted.get();
        networkExecutor.getQueue().size();
        // When the network pool rejects the task, the returned future is already cancelled.
        return networkExecutor.submit(new TrackedCallable(taskId, callable, 0));
    }

    // ── Main Thread ────────────────────────────────────────────────────────────────

    public static void runOnMainThread(final Runnable runnable) {
        // On the main thread the runnable runs before this method returns; from any other thread
        // it is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    // ── Thread Utilities ───────────────────────────────────────────────────────────

    public static Thread newThread(final String name, final boolean daemon, final Runnable runnable) {
        // The thread is created but not started; the caller must call start.
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(daemon);
        return thread;
    }
}
