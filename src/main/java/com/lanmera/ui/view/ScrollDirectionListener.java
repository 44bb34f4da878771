/*
 * Turns RecyclerView scroll events into onScrollUp or onScrollDown calls, skipping those whose
 * vertical delta is not above a threshold that starts at 0.
 */
package com.lanmera.ui.view;

import android.support.v7.widget.RecyclerView;

public abstract class ScrollDirectionListener extends RecyclerView.OnScrollListener {

    int scrollThreshold;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // The comparison is strict: with threshold 10, dy 12 fires and dy 10 does not. Positive dy
        // calls onScrollUp.
        boolean isSignificantDelta = Math.abs(dy) > scrollThreshold;
        if (isSignificantDelta) {
            if (dy > 0) {
                onScrollUp();
            } else {
                onScrollDown();
            }
        }
    }

    public ScrollDirectionListener setScrollThreshold(int scrollThreshold) {
        this.scrollThreshold = scrollThreshold;
        return this;
    }

    public abstract void onScrollUp();

    public abstract void onScrollDown();

}
