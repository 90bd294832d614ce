package com.lanmebex.arch.scheduling;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Tasks beyond the 2 running ones wait in an unbounded queue, so execute never rejects a task; as
 * the queue never fills, no threads beyond those 2 are started.
 */
public class ThreadPoolTaskExecutor implements TaskExecutor {

    /**
     * The core pool size
     */
    public static final int CORE_POOL_SIZE = 2;

    /**
     * The maximum pool size
     */
    public static final int MAX_POOL_SIZE = 4;

    /**
     * The amount of time an idle thread waits before terminating
     */
    public static final int KEEP_ALIVE_SECONDS = 30;

    /**
     * Pool of background threads that runs the submitted tasks
     */
    ThreadPoolExecutor pool = new ThreadPoolExecutor(
            CORE_POOL_SIZE,
            MAX_POOL_SIZE,
            KEEP_ALIVE_SECONDS,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    @Override
    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }

    @Override
    public <V extends UseCase.Response> void notifySuccess(V response, UseCase.Callback<V> callback) {
        // Runs on the calling thread, usually a pool thread; a null callback is ignored.
        if (callback != null) {
            callback.onSuccess(response);
        }
    }

    @Override
    public <V extends UseCase.Response> void notifyError(UseCase.Callback<V> callback, int errCode, String errMsg) {
        if (callback != null) {
            callback.onError(errCode, errMsg);
        }
    }
}
