/*
 * Defines the asynchronous contract for loading home content. loadData reports, through a
 * DataCallback, a HomeData that holds the page items, the rank items grouped by tab, and the tab
 * to show first.
 */
package com.lanmera.home2.utils;

import com.lanmera.common.api.ResultCallback;
import com.lanmera.home2.items.HomeItem;

import java.util.List;
import java.util.Map;

public interface HomeDataSource {

    void loadData(DataCallback callback);

    class HomeData {

        private final TabType tabType;
        private final List<HomeItem> items;
        private final Map<TabType, List<HomeItem>> groups;

        public HomeData(List<HomeItem> items, Map<TabType, List<HomeItem>> groups, TabType tabType) {
            this.items = items;
            this.groups = groups;
            this.tabType = tabType;
        }

        public TabType getTabType() {
            return tabType;
        }

        public List<HomeItem> getItems() {
            return items;
        }

        public Map<TabType, List<HomeItem>> getGroups() {
            return groups;
        }

        /**
         * True if either part is empty. For example, page items present but no rank groups gives
         * true, and the presenter then shows its error state.
         */
        public boolean isEmpty() {
            return items.isEmpty() || groups.isEmpty();
        }

    }


    /**
     * Fixes the result type so callers implement one named type instead of
     * ResultCallback<HomeData>.
     */
    interface DataCallback extends ResultCallback<HomeData> {}

}
