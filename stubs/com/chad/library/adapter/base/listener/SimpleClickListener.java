/*
 * Stands in for SimpleClickListener of BaseRecyclerViewAdapterHelper (com.chad.library), which
 * Maven Central does not serve: a RecyclerView touch listener that turns a tap on a row of a
 * BaseQuickAdapter into onItemClick (or onItemChildClick when the tap hits a child the holder
 * registered with addOnClickListener), and a long press into the long-click pair.
 */
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Unlike the library listener, it draws no pressed state and gives no haptic feedback. It also
 * decides on the tap or long-press event itself, where the library uses the view pressed on
 * touch-down.
 */
public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {

    protected BaseQuickAdapter baseQuickAdapter;
    private RecyclerView recyclerView;
    private GestureDetector gestureDetector;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (recyclerView != rv) {
            recyclerView = rv;
            gestureDetector = new GestureDetector(rv.getContext(), new TapListener());
        }
        baseQuickAdapter = (BaseQuickAdapter) rv.getAdapter();
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemLongClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);

    private class TapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return dispatch(e, false);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            dispatch(e, true);
        }

        private boolean dispatch(MotionEvent e, boolean longPress) {
            View row = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (row == null || baseQuickAdapter == null) {
                return false;
            }
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(row);
            int position = holder.getAdapterPosition();
            // Only data rows: not the load-more footer or the empty view.
            if (position == RecyclerView.NO_POSITION || position >= baseQuickAdapter.getData().size()) {
                return false;
            }
            if (holder instanceof BaseViewHolder) {
                for (int id : ((BaseViewHolder) holder).getChildClickViewIds()) {
                    View child = row.findViewById(id);
                    if (child != null && child.isShown() && child.isEnabled() && contains(child, e)) {
                        // The library takes the child ids for long presses from a separate set
                        // filled by addOnLongClickListener. Here a long press is checked against
                        // the same ids that addOnClickListener registered.
                        if (longPress) {
                            onItemChildLongClick(baseQuickAdapter, child, position);
                        } else {
                            onItemChildClick(baseQuickAdapter, child, position);
                        }
                        return true;
                    }
                }
            }
            if (longPress) {
                onItemLongClick(baseQuickAdapter, row, position);
            } else {
                onItemClick(baseQuickAdapter, row, position);
            }
            return true;
        }

        private boolean contains(View child, MotionEvent e) {
            Rect bounds = new Rect();
            child.getDrawingRect(bounds);
            recyclerView.offsetDescendantRectToMyCoords(child, bounds);
            return bounds.contains((int) e.getX(), (int) e.getY());
        }
    }
}
