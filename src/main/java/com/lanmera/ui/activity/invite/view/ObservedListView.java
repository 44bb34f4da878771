/*
 * Keeps an external empty view's visibility in step with the adapter's contents. One observer is
 * moved from the old adapter to the new one whenever the adapter is replaced, and every data
 * change re-checks isEmpty. Only the empty view is shown or hidden; the list itself keeps its
 * visibility.
 */
package com.lanmera.ui.activity.invite.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ObservedListView extends ListView {

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateEmptyState();
        }

        @Override
        public void onInvalidated() {
            updateEmptyState();
        }
    };

    private View emptyView;

    public ObservedListView(Context context) {
        super(context);
    }

    public ObservedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        ListAdapter currentAdapter = getAdapter();
        if (currentAdapter != null) {
            // The old adapter is unregistered first, so later changes to it no longer toggle the
            // empty view.
            currentAdapter.unregisterDataSetObserver(observer);
        }

        super.setAdapter(adapter);

        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }

        updateEmptyState();
    }

    /**
     * super is not called, so ListView's own empty-view handling stays unused and only
     * updateEmptyState controls this view.
     */
    @Override
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyState();
    }

    /**
     * With no empty view or no adapter, nothing changes and the empty view keeps whatever
     * visibility it had.
     */
    private void updateEmptyState() {
        if (emptyView != null && getAdapter() != null) {
            boolean isEmpty = getAdapter().isEmpty();
            emptyView.setVisibility(isEmpty ? VISIBLE : GONE);
        }
    }
}
