package com.lanmera.ui.activity.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh container for one scrolling child. Pulling down while the child is at its top
 * shows the header and asks the listener to refresh; subclasses decide when loading more starts.
 * The header comes from createHeaderView and sits above the child, hidden until refreshing.
 */
public abstract class RefreshLoadLayoutBase extends FrameLayout {

    public interface RefreshLoadListener {
        void onRefresh();

        void onLoadMore();
    }

    private View headerView;
    private RefreshLoadListener refreshLoadListener;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private final int touchSlop;

    public RefreshLoadLayoutBase(Context context) {
        this(context, null);
    }

    public RefreshLoadLayoutBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initAttributes(context, attrs);
    }

    protected void initAttributes(Context context, AttributeSet attrs) {
    }

    /**
     * Adds the header from createHeaderView once; a null header means none.
     */
    protected void initHeader(Context context) {
        if (headerView != null) {
            return;
        }
        headerView = createHeaderView(context);
        if (headerView != null) {
            headerView.setVisibility(View.GONE);
            addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    protected abstract View createHeaderView(Context context);

    protected abstract void onHeaderShow(View view);

    protected abstract void onHeaderHide(View view);

    protected abstract boolean canRefresh();

    protected abstract boolean canLoadMore();

    public void setRefreshLoadListener(RefreshLoadListener listener) {
        this.refreshLoadListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (headerView != null) {
            headerView.setVisibility(refreshing ? View.VISIBLE : View.GONE);
            if (refreshing) {
                onHeaderShow(headerView);
            } else {
                onHeaderHide(headerView);
            }
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * The scrolling child: the first child that is not the header.
     */
    protected View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != headerView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Starts loading more when nothing else runs and the subclass allows it.
     */
    protected void startLoadMore() {
        if (!loading && !refreshing && canLoadMore() && refreshLoadListener != null) {
            setLoading(true);
            refreshLoadListener.onLoadMore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                View target = getTarget();
                boolean atTop = target == null || !target.canScrollVertically(-1);
                if (atTop && ev.getY() - downY > touchSlop && !refreshing && !loading && canRefresh()) {
                    setRefreshing(true);
                    if (refreshLoadListener != null) {
                        refreshLoadListener.onRefresh();
                    }
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
