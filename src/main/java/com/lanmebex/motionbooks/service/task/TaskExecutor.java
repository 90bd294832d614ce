package com.lanmebex.motionbooks.service.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background work (app init, unzipping) on a small shared pool of threads.
 */
public final class TaskExecutor {

    private static final ExecutorService executor = Executors.newFixedThreadPool(3);

    private TaskExecutor() {
    }

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
