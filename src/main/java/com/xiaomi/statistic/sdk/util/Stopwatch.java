package com.xiaomi.statistic.sdk.util;

/**
 * Times one upload at a time on the stat work thread.
 */
public class Stopwatch {

    private static long startTime;
    private static long stopTime;

    public static void start() {
        startTime = System.currentTimeMillis();
        stopTime = startTime;
    }

    public static void stop() {
        stopTime = System.currentTimeMillis();
    }

    /**
     * Milliseconds between the last start and stop.
     */
    public static long elapsed() {
        return stopTime - startTime;
    }
}
