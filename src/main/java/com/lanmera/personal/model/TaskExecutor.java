/*
 * Runs submitted Runnables on one shared fixed pool of 10 threads. Tasks beyond that wait in the
 * pool's queue until a thread frees up.
 */
package com.lanmera.personal.model;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 任务执行器
 */
public class TaskExecutor {

    private static int poolSize = 10;
    private static ExecutorService executor =
            Executors.newFixedThreadPool(poolSize);

    public static void execute(final Runnable runnable) {
        executor.execute(runnable);
    }

}
