/*
 * Connects a RefreshLoadLayout that wraps a RecyclerView to one external RefreshLoadListener and
 * adds its own bottom detection for load-more. Scroll-to-bottom callbacks from the layout schedule
 * a debounced check. When the list is idle and cannot scroll further down, the check puts the
 * layout into loading and forwards onLoadMore. If no listener has been set through
 * setLoadCallback, refresh and load requests are ended at once so the layout does not keep its
 * indicator running.
 */
package com.lanmera.ui.activity.home.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LoadMoreHelper {

    private static final String TAG = LoadMoreHelper.class.getSimpleName();
    private final RefreshLoadLayout refreshLayout;
    private final RecyclerView recyclerView;

    private ScrollCheckTask scrollTask;

    private RefreshLoadLayoutBase.RefreshLoadListener loadCallback;

    public LoadMoreHelper(RefreshLoadLayout layout, RecyclerView recyclerView) {
        this.refreshLayout = layout;
        this.recyclerView = recyclerView;

        layout.setLoadCallback(scrollListener);
        layout.setRefreshLoadListener(refreshListener);
    }

    /**
     * Field initializers run before the constructor body, so this listener and refreshListener are
     * already non-null when the constructor registers them.
     */
    private final RefreshLoadLayout.LoadCallback<RecyclerView> scrollListener = new RefreshLoadLayout.LoadAdapter<RecyclerView>() {
        @Override
        public void onHeaderView(RecyclerView inner, View header) {

        }

        @Override
        public void onFooterView(RecyclerView inner, View footer) {

        }

        @Override
        public boolean onScrollBottom(RecyclerView inner) {
            // Only schedules a check; the load itself starts from ScrollCheckTask.
            scheduleLoadCheck();
            return false;
        }
    };

    private final RefreshLoadLayoutBase.RefreshLoadListener refreshListener = new RefreshLoadLayoutBase.RefreshLoadListener() {
        @Override
        public void onRefresh() {
            // With a callback set, ending the refresh or loading state is left to its owner
            // through setRefreshing or setLoading.
            if (loadCallback != null)
                loadCallback.onRefresh();
            else {
                refreshLayout.setRefreshing(false);
            }
        }

        @Override
        public void onLoadMore() {
            if (loadCallback != null)
                loadCallback.onLoadMore();
            else {
                refreshLayout.setLoading(false);
            }
        }
    };

    private boolean isAtBottom(RecyclerView recycler) {
        // canScrollVertically(1) asks about scrolling down; false means the end of the content is
        // fully in view.
        return !recycler.canScrollVertically(1);
    }

    // Restarts a short delay so the bottom check runs only after scrolling has settled.
    private void scheduleLoadCheck() {
        // One task instance is reused, and removing it before reposting means a burst of bottom
        // callbacks produces a single check 350 ms after the last one.
        if (scrollTask == null) {
            scrollTask = new ScrollCheckTask();
        } else {
            recyclerView.removeCallbacks(scrollTask);
        }
        recyclerView.postDelayed(scrollTask, 350);
    }

    public void setLoading(boolean b) {
        refreshLayout.setLoading(b);
    }

    public void setRefreshing(boolean b) {
        refreshLayout.setRefreshing(b);
    }

    public void setLoadCallback(RefreshLoadLayoutBase.RefreshLoadListener listener) {
        this.loadCallback = listener;
    }

    private class ScrollCheckTask implements Runnable {
        @Override
        public void run() {
            // A list that is still flinging or being dragged is skipped; a later bottom callback
            // schedules a new check.
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                if (isAtBottom(recyclerView)) {
                    setLoading(true);
                    refreshListener.onLoadMore();
                }
            }
        }
    }
}
