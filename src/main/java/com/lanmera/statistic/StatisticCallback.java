/*
 * Single-method callback that hands back a StatisticRecord together with an int result.
 */
package com.lanmera.statistic;

import com.lanmera.statistic.event.StatisticRecord;

public interface StatisticCallback {
    void onResult(StatisticRecord record, int result);
}
