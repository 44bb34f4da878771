package com.lanmera.ui.activity.home;

/**
 * A home tab's content that refreshes when its tab is selected again and stops its work when the
 * tab is left (HomeTabFragment forwards both to the fragment it holds).
 */
public interface RefreshableTab {

    void onRefreshData();

    void onTabHidden();
}
