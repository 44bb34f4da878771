/*
 * Screen contract that the presenter drives: isActive gates each display call, showItems receives
 * the merged item list, and showTabGroups receives the selected tab with every tab's rank items.
 */
package com.lanmera.home2.utils;

import com.lanmera.home2.items.HomeItem;

import java.util.List;
import java.util.Map;

public interface HomeView {

    boolean isActive();

    void setPresenter(Presenter presenter);

    void showError();

    void showLoading();

    void showItems(List<HomeItem> items);

    void showTabGroups(TabType selectedTab, Map<TabType, List<HomeItem>> groups);


}
