/*
 * Small async-task toolkit built on Future. async submits work to the network executor and wraps
 * it in a Task; transform and transformOn chain a conversion onto a future's result and write the
 * outcome into a ResultFuture guarded by its own lock. Task.enqueue and transform wait on a single
 * background executor thread, so they do not block their caller, and callbacks are handed to the
 * main thread through mainHandler. Each write to a ResultFuture checks done under the lock, so the
 * first result or error wins and later ones are dropped.
 */
package com.tapsdk.tapad;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 自定义异步任务封装
 */
public final class TaskUtils {

    /**
     * One thread serves every enqueue and transform wait, so a long future.get() there delays
     * every wait queued behind it.
     */
    public static final ExecutorService executor =
            Executors.newSingleThreadExecutor(new NamedThreadFactory(5));
    /**
     * Handler on the main looper, used to post callbacks coming from background threads.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // ─── 入口方法 ───

    /**
     * 异步执行耗时任务
     *
     * @param callable 在网络线程中执行的任务
     * @param <T>      返回值类型
     * @return Task 包装
     */
    public static <T> Task<T> async(Callable<T> callable) {
        return new Task<>(TaskExecutor.submitNetwork(callable));
    }

    /**
     * 链式转换：将 future 的结果转换为另一种类型
     *
     * @param future      源结果
     * @param transformer 转换函数
     * @param <T>         输入类型
     * @param <R>         转换后的类型
     * @return 新的 Task
     */
    public static <T, R> Task<R> transform(Future<T> future, Transformer<T, R> transformer) {
        ResultFuture<R> rf = new ResultFuture<>();
        // future.get blocks this executor thread, not the caller. Any failure, including a
        // transformer exception already stored by taskChainResult, ends up as rf's error unless rf
        // is already done.
        executor.execute(() -> {
            try {
                T input = future.get();
                taskChainResult(transformer, input, rf);
            } catch (Exception e) {
                synchronized (rf.lock) {
                    if (!rf.done) {
                        rf.error = e;
                        rf.done = true;
                        rf.lock.notifyAll();
                    }
                }
            }
        });
        return new Task<>(rf);
    }

    /**
     * 等待 future 完成后，在 IO 线程或网络线程上执行转换，结果写入 ResultFuture
     */
    public static <T, R> void transformOn(Future<T> future, boolean onIo, Transformer<T, R> transformer, ResultFuture<R> rf) {
        // Unlike transform, this blocks the calling thread on future.get before dispatching the
        // conversion.
        try {
            T input = future.get();
            if (onIo) {
                // onIo true runs the conversion on the IO executor and false on the network
                // executor; both helpers write the result or the error into rf.
                TaskExecutor.executeIo(() -> taskChainResult(transformer, input, rf));
            } else {
                TaskExecutor.submitNetwork(() -> applyTransform(transformer, input, rf));
            }
        } catch (Exception e) {
            synchronized (rf.lock) {
                if (!rf.done) {
                    rf.error = e;
                    rf.done = true;
                    rf.lock.notifyAll();
                }
            }
        }
    }

    // ─── Task 类 ───

    /**
     * 异步任务包装类
     * <p>
     * 支持 enqueue 与 await
     *
     * @param <T> 任务结果类型
     */
    public static final class Task<T> {

        public final Future<T> future;
        /**
         * Once true, enqueue reports an IllegalStateException to the callback and await throws
         * one; an enqueue that is already waiting drops its outcome.
         */
        public final AtomicBoolean cancelled = new AtomicBoolean(false);

        public Task(Future<T> future) {
            this.future = future;
        }

        /**
         * 异步获取结果，结果在主线程回调
         *
         * @param callback 结果回调（在主线程执行）
         */
        public void enqueue(TaskCallback<T> callback) {
            if (cancelled.get()) {
                notifyCancelled(callback);
                return;
            }
            // The callback is taken out with getAndSet(null), so at most one of onResult or
            // onError fires for this enqueue.
            AtomicReference<TaskCallback<T>> ref = new AtomicReference<>(callback);
            executor.execute(() -> {
                try {
                    T result = await();
                    TaskCallback<T> cb = ref.getAndSet(null);
                    // A cancel that happens while waiting suppresses delivery, and the callback is
                    // not called at all.
                    if (!cancelled.get() && cb != null) {
                        notifyResult(cb, result);
                    }
                } catch (Exception e) {
                    TaskCallback<T> cb = ref.getAndSet(null);
                    if (!cancelled.get() && cb != null) {
                        notifyError(cb, e);
                    }
                }
            });
        }

        private static <T> void notifyResult(TaskCallback<T> callback, T result) {
            Runnable r = () -> callback.onResult(result);
            // On the main thread the callback runs at once; otherwise it is posted, so all three
            // notify helpers deliver on the main thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                r.run();
            } else {
                mainHandler.post(r);
            }
        }

        private static <T> void notifyError(TaskCallback<T> callback, Exception e) {
            Runnable r = () -> callback.onError(e);
            if (Looper.myLooper() == Looper.getMainLooper()) {
                r.run();
            } else {
                mainHandler.post(r);
            }
        }

        private static <T> void notifyCancelled(TaskCallback<T> callback) {
            // Cancellation is delivered through onError as an IllegalStateException, not through a
            // separate callback.
            Runnable r = () -> callback.onError(new IllegalStateException("Task was cancelled"));
            if (Looper.myLooper() == Looper.getMainLooper()) {
                r.run();
            } else {
                mainHandler.post(r);
            }
        }

        /**
         * 阻塞等待结果（会阻塞调用线程，慎用于主线程）
         *
         * @return 任务结果
         * @throws Exception 任务执行异常
         */
        public T await() throws Exception {
            if (cancelled.get()) {
                throw new IllegalStateException("Task was cancelled");
            }
            try {
                return future.get();
            } catch (ExecutionException e) {
                // ExecutionException is unwrapped: an Exception cause is rethrown unchanged, while
                // an Error or a null cause is wrapped in a plain Exception.
                Throwable cause = e.getCause();
                if (cause instanceof Exception) {
                    throw (Exception) cause;
                }
                throw new Exception(cause);
            }
        }

    }

    // ─── 内部辅助类与接口 ───

    /**
     * 结果转换器
     *
     * @param <T> 输入类型
     * @param <R> 输出类型
     */
    public interface Transformer<T, R> {
        R apply(T value);
    }

    /**
     * 任务回调接口
     *
     * @param <T> 结果类型
     */
    public interface TaskCallback<T> {
        void onResult(T result);

        void onError(Exception e);
    }

    /**
     * 将输入值通过 transformer 转换，结果写入 ResultFuture；失败时记录异常并重新抛出
     */
    public static <T, R> R taskChainResult(Transformer<T, R> transformer, T input, ResultFuture<R> rf) {
        // apply declares no checked exceptions, so only runtime exceptions reach this catch. Such
        // an exception is stored as rf's error unless rf is already done, then rethrown to the
        // caller.
        try {
            R result = transformer.apply(input);
            rf.complete(result);
            return result;
        } catch (Exception e) {
            synchronized (rf.lock) {
                if (!rf.done) {
                    rf.error = e;
                    rf.done = true;
                    rf.lock.notifyAll();
                }
            }
            throw e;
        }
    }

    /**
     * 将输入值通过 transformer 转换，结果写入 ResultFuture；失败时记录异常并重新抛出
     */
    public static <T, R> R applyTransform(Transformer<T, R> transformer, T input, ResultFuture<R> rf) {
        // Same steps as taskChainResult; transformOn uses this one on the network path.
        try {
            R result = transformer.apply(input);
            rf.complete(result);
            return result;
        } catch (Exception e) {
            synchronized (rf.lock) {
                if (!rf.done) {
                    rf.error = e;
                    rf.done = true;
                    rf.lock.notifyAll();
                }
            }
            throw e;
        }
    }

    /**
     * 结果传递 Future，用于链式转换
     */
    public static final class ResultFuture<R> implements Future<R> {
        /**
         * These fields are volatile so isDone can read done without the lock; writes still happen
         * under the lock.
         */
        public volatile R value;
        public volatile Exception error;
        public volatile boolean done = false;
        public final Object lock = new Object();

        /**
         * Once done is set by a result or an error, later calls leave value unchanged.
         */
        public void complete(R result) {
            synchronized (lock) {
                if (done) return;
                value = result;
                done = true;
                lock.notifyAll();
            }
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) { return false; }

        @Override
        public boolean isCancelled() { return false; }

        @Override
        public boolean isDone() { return done; }

        @Override
        public R get() throws InterruptedException, ExecutionException {
            synchronized (lock) {
                while (!done) lock.wait();
                // An error takes precedence over value and is wrapped in ExecutionException, which
                // Task.await unwraps.
                if (error != null) throw new ExecutionException(error);
                return value;
            }
        }

        @Override
        public R get(long timeout, TimeUnit unit)
                throws InterruptedException, ExecutionException, TimeoutException {
            synchronized (lock) {
                // For example, 2 SECONDS becomes a single 2000 ms wait, and if done is still false
                // afterward a TimeoutException is thrown. A timeout of 0 waits until notified,
                // because Object.wait(0) has no time limit.
                if (!done) lock.wait(unit.toMillis(timeout));
                if (!done) throw new TimeoutException();
                if (error != null) throw new ExecutionException(error);
                return value;
            }
        }
    }

    // ─── 工具方法 ───

    /**
     * 创建带名字的回调线程
     */
    public static Thread newCallbackThread(Runnable r) {
        // The thread is a daemon, so it does not keep the JVM alive, and every thread made here
        // gets the same name.
        Thread t = new Thread(r, "TapAd-Callback");
        t.setDaemon(true);
        return t;
    }

}
