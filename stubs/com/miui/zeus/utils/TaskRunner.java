/*
 * Stand-in for com.miui.zeus.utils.TaskRunner of the Xiaomi ad/Mario SDK utilities (not served).
 */
package com.miui.zeus.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskRunner {
    public static final ExecutorService CACHED_EXECUTOR = Executors.newCachedThreadPool();

    private TaskRunner() {
    }
}
