/*
 * Wraps a fixed thread pool sized by the Builder and a context for tasks to use. execute queues
 * each Runnable on that pool, so at most threadCount downloads run at once and the rest wait their
 * turn.
 */
package com.lanmebex.motionbooks.dataaccess.download;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs file downloads on a fixed pool of threads. Made through its Builder.
 */
public class DownloadManager {

    private final Context context;
    private final ExecutorService executor;

    private DownloadManager(Builder builder) {
        this.context = builder.context;
        this.executor = Executors.newFixedThreadPool(builder.threadCount);
    }

    public Context getContext() {
        return context;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public static class Builder {
        private Context context;
        /**
         * Defaults to one thread, so downloads run one after another unless threadCount is set.
         * Executors.newFixedThreadPool throws IllegalArgumentException for zero or less.
         */
        private int threadCount = 1;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder threadCount(int threadCount) {
            this.threadCount = threadCount;
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }
}
