/*
 * Supplies one GamesPageView per game category to the pager and gives the tab strip each
 * category's title. Pages are built on demand from the stored list, each page loads its own games,
 * and a page view is reported every time a page is built.
 */
package com.lanmera.allgames.beans;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lanmera.allgames.views.GamesPageView;
import com.lanmera.home2.beans.GameGroup;
import com.lanmera.statistic.StatisticReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GamesPageAdapter extends PagerAdapter {

    private final List<GameGroup> mGameGroups = new ArrayList<>();

    public void setData(List<GameGroup> categories) {
        // A null or empty list is ignored, keeping the pages already shown.
        if (categories != null && !categories.isEmpty()) {
            mGameGroups.clear();
            mGameGroups.addAll(categories);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mGameGroups.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GamesPageView view = new GamesPageView(container.getContext());
        container.addView(view);
        view.setData(mGameGroups.get(position));
        // Set after setData starts the request; the response arrives asynchronously, so rows still
        // get this section when they are bound.
        view.setSection(String.valueOf(getPageTitle(position)));
        trackAllGamePV(position);
        return view;
    }

    private void trackAllGamePV(int position) {
        Map<String, String> subPage = new HashMap<>(1);
        subPage.put("subpage", String.valueOf(getPageTitle(position)));
        StatisticReporter.reportPageView("全部游戏页", "READY", subPage);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public String getPageTitle(int position) {
        return mGameGroups.get(position).getTitle();
    }
}
