/*
 * Adds to the base pull-to-refresh container a progress spinner as its header, plus a scroll
 * listener on a RecyclerView child. At the list's bottom that listener asks a LoadCallback whether
 * to load more. The callback is also handed the header each time refreshing shows it, and is told
 * when loading starts. Without a callback, scrolling never starts loading more.
 */
package com.lanmera.ui.activity.home.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * RefreshLoadLayout around a RecyclerView: a spinner header for refreshing, and a LoadCallback
 * told when the list reaches its bottom; when the callback returns true, loading more starts at
 * once.
 */
public class RefreshLoadLayout extends RefreshLoadLayoutBase {

    public interface LoadCallback<T extends View> {
        void onHeaderView(T inner, View header);

        void onFooterView(T inner, View footer);

        boolean onScrollBottom(T inner);
    }

    /**
     * A no-op callback to extend. Its onScrollBottom returns false, so scrolling never starts
     * loading more unless that method is overridden.
     */
    public static class LoadAdapter<T extends View> implements LoadCallback<T> {
        @Override
        public void onHeaderView(T inner, View header) {
        }

        @Override
        public void onFooterView(T inner, View footer) {
        }

        @Override
        public boolean onScrollBottom(T inner) {
            return false;
        }
    }

    private LoadCallback<RecyclerView> loadCallback;
    private RecyclerView recyclerView;

    public RefreshLoadLayout(Context context) {
        super(context);
        // initHeader adds the header during construction, before any inflated children, so
        // getTarget later skips it and finds the list.
        initHeader(context);
    }

    public RefreshLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader(context);
    }

    public void setLoadCallback(LoadCallback<RecyclerView> callback) {
        this.loadCallback = callback;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View target = getTarget();
        // Only a RecyclerView child gets the bottom listener. Any other child leaves recyclerView
        // null, and the callback is then never invoked.
        if (target instanceof RecyclerView) {
            recyclerView = (RecyclerView) target;
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    // dy > 0 limits the check to scrolling toward the end, and
                    // canScrollVertically(1) being false means no content is left below.
                    // startLoadMore still refuses while loading or refreshing.
                    if (dy > 0 && !view.canScrollVertically(1) && loadCallback != null
                            && loadCallback.onScrollBottom(view)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    @Override
    public void setLoading(boolean loading) {
        super.setLoading(loading);
        if (loading && loadCallback != null && recyclerView != null) {
            // The footer argument passed here is always null.
            loadCallback.onFooterView(recyclerView, null);
        }
    }

    @Override
    protected View createHeaderView(Context context) {
        return new ProgressBar(context);
    }

    @Override
    protected void onHeaderShow(View view) {
        if (loadCallback != null && recyclerView != null) {
            loadCallback.onHeaderView(recyclerView, view);
        }
    }

    @Override
    protected void onHeaderHide(View view) {
    }

    @Override
    protected boolean canRefresh() {
        return true;
    }

    @Override
    protected boolean canLoadMore() {
        return true;
    }
}
