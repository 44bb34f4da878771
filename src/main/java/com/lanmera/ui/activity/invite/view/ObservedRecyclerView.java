/*
 * Shows an external empty view instead of the list whenever the adapter has no items. One observer
 * follows the current adapter: it moves on setAdapter and re-checks the count on every full
 * change, insert or remove. Unlike ObservedListView, this view also hides itself while it is
 * empty.
 */
package com.lanmera.ui.activity.invite.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class ObservedRecyclerView extends RecyclerView {

    /**
     * Range-changed and moved events are not overridden because they leave the item count, and so
     * the empty state, unchanged.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyState();
        }
    };

    private View emptyView;

    public ObservedRecyclerView(Context context) {
        super(context);
    }

    public ObservedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter currentAdapter = getAdapter();
        if (currentAdapter != null) {
            currentAdapter.unregisterAdapterDataObserver(observer);
        }

        super.setAdapter(adapter);

        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }

        updateEmptyState();
    }

    /**
     * RecyclerView has no empty-view support of its own; this only stores the view and applies the
     * current state at once.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyState();
    }

    /**
     * With no empty view or adapter, neither view's visibility is changed. When the count is 0,
     * the empty view is shown and this list is hidden, and the reverse when it is not 0.
     */
    private void updateEmptyState() {
        if (emptyView != null && getAdapter() != null) {
            boolean isEmpty = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(isEmpty ? VISIBLE : GONE);
            setVisibility(isEmpty ? GONE : VISIBLE);
        }
    }
}
