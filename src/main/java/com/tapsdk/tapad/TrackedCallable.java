/*
 * Lets a task carry its id and pool choice as a plain Callable: call hands the inner callable and
 * the id to TaskExecutor. It picks the IO path only when mode is exactly 1, and returns the result
 * cast to T.
 */
package com.tapsdk.tapad;

import java.util.concurrent.Callable;

/**
 * A pool task with its id: mode 1 runs it through TaskExecutor.callOnIo, any other mode through
 * callOnNetwork.
 */
public final class TrackedCallable<T> implements Callable<T> {
    public final int taskId;
    public final Callable<T> callable;
    public final int mode;

    public TrackedCallable(int taskId, Callable<T> callable, int mode) {
        this.taskId = taskId;
        this.callable = callable;
        this.mode = mode;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T call() throws Exception {
        return (T) (mode == 1 ? TaskExecutor.callOnIo(taskId, callable) : TaskExecutor.callOnNetwork(taskId, callable));
    }
}
