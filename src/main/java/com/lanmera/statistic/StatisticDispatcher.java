/*
 * Moves statistic reporting off the caller's thread onto one shared single-thread executor, so
 * records are handled one at a time in submission order. reportEvent routes to
 * StatisticReporter.reportExposeRecord and reportEventLater to reportRecord, and both return at
 * once.
 */
package com.lanmera.statistic;

import com.lanmera.statistic.event.StatisticRecord;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StatisticDispatcher {
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void reportEvent(final StatisticRecord record) {
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                StatisticReporter.reportExposeRecord(record);
            }
        });
    }

    public static void reportEventLater(final StatisticRecord record) {
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                StatisticReporter.reportRecord(record);
            }
        });
    }

    private static void runOnExecutor(Runnable runnable) {
        executor.execute(runnable);
    }

}
