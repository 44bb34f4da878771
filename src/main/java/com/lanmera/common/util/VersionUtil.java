package com.lanmera.common.util;

/**
 * Where now falls in a time range (epoch milliseconds): 1 not started yet, 0 inside, -1 over.
 */
public class VersionUtil {

    public static int compareTimeRange(long startTime, long endTime) {
        long now = System.currentTimeMillis();
        if (now < startTime) {
            return 1;
        }
        return now > endTime ? -1 : 0;
    }

    public static int checkTimeRange(long startTime, long endTime) {
        return compareTimeRange(startTime, endTime);
    }

    // The range that starts at timestamp and lasts duration milliseconds.
    public static int compare(long timestamp, long duration) {
        return compareTimeRange(timestamp, timestamp + duration);
    }
}
