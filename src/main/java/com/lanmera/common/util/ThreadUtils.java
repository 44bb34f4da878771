package com.lanmera.common.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs work on a shared background pool or on the main thread.
 */
public class ThreadUtils {
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();
    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor();
    private static Handler mainHandler;

    public static void runInBackground(Runnable task) {
        BACKGROUND.execute(task);
    }

    // Runs the task in the background after the given number of seconds.
    public static void runDelayed(final Runnable task, int delaySeconds) {
        SCHEDULER.schedule(new Runnable() {
            @Override
            public void run() {
                runInBackground(task);
            }
        }, delaySeconds, TimeUnit.SECONDS);
    }

    // Runs at once when already on the main thread, otherwise posts to it.
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            getMainHandler().post(task);
        }
    }

    private static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
