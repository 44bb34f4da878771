/*
 * Drives the home view. It shows loading and asks the fetcher for home data. On success it starts
 * game preloading, then shows the page items followed by the selected tab's rank items, plus all
 * tab groups. Null or empty data, or a failure, shows the error state instead. Every display call
 * made after the response is guarded by isActive, so a view that is gone by then receives nothing.
 */
package com.lanmera.home2.utils;

import com.lanmera.common.util.Logger;
import com.lanmera.home2.items.HomeItem;
import com.lanmera.util.preload.GamePreloadHelper;

import java.util.List;

public class HomePresenter implements Presenter {

    private final HomeDataSource dataSource = new HomeDataFetcher();
    private final HomeView view;

    public HomePresenter(HomeView view) {
        this.view = view;
        // The presenter registers itself so the view can call loadData on it.
        this.view.setPresenter(this);
    }

    @Override
    public void loadData() {
        view.showLoading();
        dataSource.loadData(new HomeDataSource.DataCallback() {
            @Override
            public void onSuccess(HomeDataSource.HomeData result) {
                // Null, or missing either page items or rank groups, is treated the same as a
                // failure.
                if (result == null || result.isEmpty()) {
                    if (view.isActive()) {
                        view.showError();
                    }
                    return;
                }

                // 游戏资源预加载
                GamePreloadHelper.preloadHomeData(result);

                if (view.isActive()) {
                    final TabType tab = result.getTabType();
                    List<HomeItem> rankItems = result.getGroups().get(tab);
                    if (rankItems != null) {
                        // The selected tab's rank items go after the page items. The list is the
                        // copy made for this result, so the fetcher's own list is unchanged.
                        result.getItems().addAll(rankItems);
                    } else {
                        // When the tab has no group, the page items are shown alone and this is
                        // only logged.
                        Logger.error("HomePresenter", "tab type is NULL!!!");
                    }

                    view.showItems(result.getItems());
                    view.showTabGroups(tab, result.getGroups());
                }
            }

            @Override
            public void onFailure(HomeDataSource.HomeData error) {
                if (view.isActive()) {
                    view.showError();
                }
            }
        });
    }

}
