/*
 * Connects a refresh/load layout to a RecyclerView and passes its refresh and load-more events to
 * one optional listener. A load request from the layout is debounced: a check runs 350 ms later
 * and starts loading only if the list has stopped scrolling and cannot scroll further down.
 * Without a listener, each event clears the layout's refreshing or loading state at once.
 */
package com.lanmera.ui.activity.home.view.tmp;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanmera.ui.activity.home.view.OverspreadHeaderLayout;

public class TmpRefreshHelper {
    private static final String TAG = TmpRefreshHelper.class.getSimpleName();

    private final TmpRefreshLoadLayout layout;
    private final RecyclerView recyclerView;
    private ScrollCheckTask scrollTask;
    private RefreshLoadCallbacks.RefreshCallback listener;

    public TmpRefreshHelper(TmpRefreshLoadLayout layout, RecyclerView recyclerView) {
        this.layout = layout;
        this.recyclerView = recyclerView;

        // Both callbacks are field initialisers, which run before the constructor body, so they
        // are already non-null here.
        layout.setLoadCallback(loadCallback);
        layout.setRefreshLoadListener(refreshListener);
    }

    private boolean isAtBottom(RecyclerView recyclerView) {
        return !recyclerView.canScrollVertically(1);
    }

    /**
     * Each new request cancels the pending check and posts it again, so a burst of load requests
     * leads to one check 350 ms after the last.
     */
    private void scheduleLoadCheck() {
        if (scrollTask == null) {
            scrollTask = new ScrollCheckTask();
        } else {
            recyclerView.removeCallbacks(scrollTask);
        }
        recyclerView.postDelayed(scrollTask, 350);
    }

    private final TmpRefreshLoadLayout.LoadCallback<OverspreadHeaderLayout> loadCallback = new TmpRefreshLoadLayout.LoadCallbackAdapter<OverspreadHeaderLayout>() {

        @Override
        public void onHeaderShown(OverspreadHeaderLayout overspreadHeaderLayout, View target) {
        }

        @Override
        public void onHeaderHidden(OverspreadHeaderLayout overspreadHeaderLayout, View target) {
        }

        @Override
        public boolean onLoad(OverspreadHeaderLayout overspreadHeaderLayout) {
            scheduleLoadCheck();
            return false;
        }
    };

    private class ScrollCheckTask implements Runnable {
        @Override
        public void run() {
            // Loading starts only when scrolling has settled and the list is at its bottom;
            // otherwise the request is dropped.
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                    && isAtBottom(recyclerView)) {
                setLoading(true);
                refreshListener.onLoadMore();
            }
        }
    }

    private final RefreshLoadCallbacks.RefreshCallback refreshListener = new RefreshLoadCallbacks.RefreshCallback() {
        @Override
        public void onRefresh() {
            if (listener != null) {
                listener.onRefresh();
            } else {
                // With no listener, nothing would ever end the refresh, so the indicator is
                // cleared at once.
                layout.setRefreshing(false);
            }
        }

        @Override
        public void onLoadMore() {
            if (listener != null) {
                listener.onLoadMore();
            } else {
                layout.setLoading(false);
            }
        }
    };

    public void setLoading(boolean loading) {
        layout.setLoading(loading);
    }

    public void setRefreshing(boolean refreshing) {
        layout.setRefreshing(refreshing);
    }

    public void setRefreshListener(RefreshLoadCallbacks.RefreshCallback listener) {
        this.listener = listener;
    }

}
