/*
 * Loads the home screen by sending three requests at once: the hot rank list, the latest rank list
 * and the main page. It merges them into one HomeData. Each success bumps completedCount and
 * stores its converted items, and whichever success comes third delivers copies of the page items
 * and rank groups together with the current tab. The first failure hands off the callback once and
 * then clears it, so no later response for that load delivers anything. The load id captured at
 * the start of each call lets responses from a superseded load be dropped.
 */
package com.lanmera.home2.utils;

import com.lanmera.base.ApiProvider;
import com.lanmera.common.api.ResultCallback;
import com.lanmera.home2.beans.HomePageBean;
import com.lanmera.home2.beans.RankGameGroup;
import com.lanmera.home2.beans.RankListBean;
import com.lanmera.home2.items.HomeItem;
import com.lanmera.home2.items.HomeItemBuilder;
import com.lanmera.home2.views.GamesRankTitleVIew;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeDataFetcher implements HomeDataSource {

    /**
     * Fallback tab, used only when the title view reports no selected tab.
     */
    private final TabType selectedTab = TabType.LATEST;

    /**
     * How many of the three requests have succeeded in the current load; reaching 3 triggers
     * delivery.
     */
    private int completedCount = 0;
    /**
     * One builder is shared by all three responses; its sort type is set from the current tab
     * before any request goes out.
     */
    private final HomeItemBuilder converter = new HomeItemBuilder();
    /**
     * Set for each load and nulled on the first failure, so only one failure is reported and no
     * success can follow it.
     */
    private DataCallback callback;
    /**
     * Incremented on every load; responses from an earlier load are ignored.
     */
    private int loadId = 0;

    /**
     * Converted main-page items, appended in the order the page response lists its groups.
     */
    private final List<HomeItem> pageItems = new ArrayList<>();
    /**
     * Converted rank items keyed by tab, with at most one entry for HOT and one for LATEST.
     */
    private final Map<TabType, List<HomeItem>> rankGroups = new HashMap<>();

    @Override
    public void loadData(DataCallback callback) {
        // A null callback loads nothing and leaves the previous state untouched.
        if (callback == null) {
            return;
        }

        // The shared lists are cleared before the id changes, so items from an earlier load are
        // never merged into this one.
        reset();
        // Each response compares this captured value with the field. For example, if load 1 is
        // still pending when load 2 starts, load 1's replies see 1 != 2 and return without
        // touching state.
        final int id = ++loadId;
        this.callback = callback;
        converter.setSortType(getCurrentTab());

        // 首先加载热门游戏排行榜
        ApiProvider.getHomeApi().getRankList(TabType.HOT.label)
                .enqueue(new ResultCallback<RankListBean>() {
                    @Override
                    public void onSuccess(RankListBean result) {
                        if (id != loadId) {
                            return;
                        }
                        // An invalid response takes the same failure path as a transport error, so
                        // it is reported once, like any failure.
                        if (!RankListBean.isValid(result)) {
                            onFailure(null);
                            return;
                        }

                        completedCount++;
                        // The single group is tagged with its tab, converted on its own, and the
                        // resulting list is stored under that tab.
                        RankGameGroup group = result.getData().getData();
                        group.setTabType(TabType.HOT);
                        List<HomeItem> rankItems = converter.buildItems(Collections.singletonList(group));
                        rankGroups.put(TabType.HOT, rankItems);

                        notifyIfReady();
                    }

                    @Override
                    public void onFailure(RankListBean error) {
                        if (id != loadId) {
                            return;
                        }
                        notifyFailure();
                    }
                });

        // 然后加载最新游戏排行榜
        ApiProvider.getHomeApi().getRankList(TabType.LATEST.label)
                .enqueue(new ResultCallback<RankListBean>() {
                    @Override
                    public void onSuccess(RankListBean result) {
                        if (id != loadId) {
                            return;
                        }
                        if (!RankListBean.isValid(result)) {
                            onFailure(null);
                            return;
                        }

                        completedCount++;
                        RankGameGroup group = result.getData().getData();
                        group.setTabType(TabType.LATEST);
                        List<HomeItem> rankItems = converter.buildItems(Collections.singletonList(group));
                        rankGroups.put(TabType.LATEST, rankItems);

                        notifyIfReady();
                    }

                    @Override
                    public void onFailure(RankListBean error) {
                        if (id != loadId) {
                            return;
                        }
                        notifyFailure();
                    }
                });

        // 最后加载首页其余的游戏组合
        ApiProvider.getHomeApi().getMainPage()
                .enqueue(new ResultCallback<HomePageBean>() {
                    @Override
                    public void onSuccess(HomePageBean result) {
                        if (id != loadId) {
                            return;
                        }
                        if (!HomePageBean.isValid(result)) {
                            onFailure(null);
                            return;
                        }

                        completedCount++;
                        // The page data is converted as a whole list of groups, not one group at a
                        // time like the rank lists.
                        List<HomeItem> items = converter.buildItems(result.getData().getData());
                        pageItems.addAll(items);
                        notifyIfReady();
                    }

                    @Override
                    public void onFailure(HomePageBean error) {
                        if (id != loadId) {
                            return;
                        }
                        notifyFailure();
                    }
                });
    }

    private void notifyIfReady() {
        // Responses can arrive in any order; only the one that brings the count to 3 delivers.
        // After a failure the callback is null, so nothing is delivered.
        if (completedCount == 3 && callback != null) {
            // Copies are handed out so the receiver can modify them without changing this
            // fetcher's lists. The presenter does append to the item list.
            List<HomeItem> items = new ArrayList<>(pageItems);
            Map<TabType, List<HomeItem>> groups = new HashMap<>(rankGroups);
            callback.onSuccess(new HomeData(items, groups, getCurrentTab()));
        }
    }

    private TabType getCurrentTab() {
        // A tab selected in the title view wins; otherwise LATEST is used.
        if (GamesRankTitleVIew.getSelectedTabType() != null) {
            return GamesRankTitleVIew.getSelectedTabType();
        }
        return selectedTab;
    }

    private void reset() {
        completedCount = 0;
        pageItems.clear();
        rankGroups.clear();
    }

    private void notifyFailure() {
        if (callback != null) {
            // The callback is cleared before it is invoked, so any later failure or success for
            // this load finds it null and does nothing.
            DataCallback failed = callback;
            callback = null;
            failed.onFailure(null);
        }
    }

}
