/*
 * A RecyclerView that acts as the letter column's SectionListener: it turns a section index into
 * an adapter position and jumps there. It also inherits the empty-view toggling from
 * ObservedRecyclerView.
 */
package com.lanmera.ui.activity.invite.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.SectionIndexer;

public class FastScrollRecyclerView extends ObservedRecyclerView
        implements AlphabetFastScroller.SectionListener {

    public FastScrollRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public FastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FastScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Hook called by every constructor after the superclass is built; it does nothing here.
     */
    protected void init(Context context) {
    }

    /**
     * Acts only when the adapter implements SectionIndexer. A position outside 0..itemCount-1,
     * such as -1, is ignored, and a valid one is reached by scrollToPosition, which jumps without
     * animating.
     */
    @Override
    public void onSectionSelected(int section) {
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter != null && adapter instanceof SectionIndexer) {
            SectionIndexer sectionIndexer = (SectionIndexer) adapter;
            int selectedPosition = sectionIndexer.getPositionForSection(section);

            if (selectedPosition >= 0 && selectedPosition < adapter.getItemCount()) {
                scrollToPosition(selectedPosition);
            }
        }
    }
}
