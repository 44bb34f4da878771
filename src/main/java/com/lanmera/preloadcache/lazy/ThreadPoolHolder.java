package com.lanmera.preloadcache.lazy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Shared pool for the preload cache's background loops; made on first use.
 */
public class ThreadPoolHolder {

    private static final VolatileLazy<ExecutorService> POOL = new VolatileLazy<ExecutorService>() {
        @Override
        protected ExecutorService newValue() {
            return Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "preload-cache");
                    // A waiting worker loop must not keep the process alive.
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
    };

    public static void execute(Runnable runnable) {
        POOL.get().execute(runnable);
    }
}
