/*
 * Adds left offsets to two-line game views in a grid so the narrow items line up in columns. It
 * keeps its own list of the GameTwoLineItem rows from HomeListAdapter, refilled on each full data
 * change, and finds an item's column from its place in that list rather than its adapter position,
 * so title and other full-width rows between them don't shift the count.
 */
package com.lanmera.home2.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanmera.home2.items.GameTwoLineItem;
import com.lanmera.home2.items.HomeItem;
import com.lanmera.home2.views.Games2LItemView;

import java.util.ArrayList;
import java.util.List;

public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private int spanCount; //列数
    private int edgeSpacing;
    private int innerSpacing;

    /**
     * Two-line items in data order; an item's index modulo spanCount gives its column.
     */
    private final List<GameTwoLineItem> items = new ArrayList<>();

    public SpacingDecoration(RecyclerView recyclerView, int spanCount, int edgeSpacing, int innerSpacing) {
        this.spanCount = spanCount;
        this.edgeSpacing = edgeSpacing;
        this.innerSpacing = innerSpacing;

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Only onChanged is overridden, so the list is refilled after notifyDataSetChanged but not
        // after finer insert or remove notifications.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // 收集 双列item
                collectItems(adapter);
            }
        });
    }

    public void collectItems(RecyclerView.Adapter adapter) {
        if(adapter instanceof HomeListAdapter) {
            // The list is cleared only for a HomeListAdapter; any other adapter leaves the old
            // list as it was.
            items.clear();

            List<HomeItem> _items = ((HomeListAdapter) adapter).getData();
            for(int i = 0; i < _items.size(); ++i) {
                if(_items.get(i) instanceof GameTwoLineItem) {
                    items.add((GameTwoLineItem)_items.get(i));
                }
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        gold(outRect, view);

    }

    private void gold(Rect outRect, View view) {
        if(view instanceof Games2LItemView) {
            GameTwoLineItem item = ((Games2LItemView) view).getModel();
            // A model that is not in the list gives -1.
            int pos = items.indexOf(item);
            computeOffsets(outRect, pos);
        }
    }

    /**
     * With spanCount 3, position 0 gets edgeSpacing, position 1 innerSpacing, and position 2 gets
     * 0 because the second check overrides the first; position 3 starts again with edgeSpacing. A
     * position of -1 also ends at 0, since (-1 + 1) % 3 is 0.
     */
    private void computeOffsets(Rect outRect, int position) {
        if(position % spanCount == 0) {
            outRect.left = edgeSpacing;
        } else {
            outRect.left = innerSpacing;
        }
        if((position + 1) % spanCount == 0) {
            outRect.left = 0;
        }
    }

}
