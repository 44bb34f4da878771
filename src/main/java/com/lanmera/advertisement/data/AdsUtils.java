/*
 * Static helpers for ad lists: one orders entries by priority, and the others forward ad request
 * and play events to StatisticReporter with fixed labels.
 */
package com.lanmera.advertisement.data;

import android.os.Build;

import com.lanmera.statistic.StatisticReporter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class AdsUtils {
    /**
     * Sorts the given list in place, highest priority first, and returns that same list; a null
     * list yields null. Both sort calls are stable, so equal priorities keep their order; for
     * example priorities 3, -100, 7 become 7, 3, -100.
     */
    public static List sortByPriority(List<AdsInfo.AdsItem> items) {
        if (items == null) {
            return null;
        }
        // List.sort exists only from API 24 (N), so older devices use Collections.sort with the
        // same descending order.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            items.sort(new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    AdsInfo.AdsItem oldItem = (AdsInfo.AdsItem) lhs;
                    AdsInfo.AdsItem NewItem = (AdsInfo.AdsItem) rhs;
                    return Integer.compare(NewItem.getPriority(), oldItem.getPriority());
                }
            });
        } else {
            Collections.sort(items, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    AdsInfo.AdsItem oldItem = (AdsInfo.AdsItem) lhs;
                    AdsInfo.AdsItem NewItem = (AdsInfo.AdsItem) rhs;
                    return NewItem.getPriority() - oldItem.getPriority();
                }
            });
        }
        return items;
    }

    public static void reportAdsRequest(Map<String, String> map) {
        StatisticReporter.reportDiy("广告页", "广告事件", "广告请求", map);
    }

    /**
     * The type argument is passed ahead of the fixed labels and the caller's map.
     */
    public static void reportAdsPlay(String type, Map<String, String> map) {
        StatisticReporter.reportDiy(type, "广告页", "广告事件", "广告播放", map);
    }

}
