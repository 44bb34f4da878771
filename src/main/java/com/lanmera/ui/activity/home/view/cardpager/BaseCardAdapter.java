/*
 * Pager adapter that shows a list of items repeated repeatCount times and keeps a fixed ring of
 * created views, so that pages far apart reuse them. setData stores the list and sizes the ring.
 * instantiateItem then fills each slot lazily through the subclass's createView and keeps the view
 * for later positions that map to the same slot. destroyItem only detaches a view, so cached views
 * outlive their pages.
 */
package com.lanmera.ui.activity.home.view.cardpager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseCardAdapter<T> extends ListPagerAdapter<T> {

    protected Context context;
    private View views[];
    protected int itemCount;
    private int cacheSize;//图片缓存区的大小
    private int repeatCount = 1;

    public BaseCardAdapter(Context context) {
        this.context = context;
    }

    /**
     * Rejects a null or empty list; a repeatCount of 0 keeps the previous value, which starts at
     * 1.
     */
    public void setData(List<T> uris, int repeatCount) {
        if (uris == null || uris.size() == 0) {
            throw new IllegalArgumentException("imageList is null or empty");
        }
        this.items = uris;
        // Dropping the ring makes views for the new list get rebuilt on the next instantiateItem.
        views = null;
        if (repeatCount != 0) {
            this.repeatCount = repeatCount;
        }
        updateCounts();
    }

    /**
     * Cache size is 4 times the item count (6 times for two items), capped at the largest multiple
     * of the item count not above 12 unless there are 12 or more items. So 2 items give 12, 3 give
     * 12, 5 give 10 and 15 give 15.
     */
    private void updateCounts() {
        itemCount = items.size();
        int multi = itemCount == 2 ? 6 : 4;
        cacheSize = (itemCount >= 12 ? 1 : multi) * itemCount;
        if (cacheSize > 12) {
            cacheSize = Math.max(12 / itemCount * itemCount, itemCount);//缓存不超过12个，除非图片本身更多
        }
    }

    @Override
    public int getCount() {
        return itemCount * repeatCount;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        if (views == null) {
            views = new View[cacheSize];
        }
        View view = null;
        if (views != null) {
            // cacheSize is always a multiple of itemCount, so a slot holds the same item for every
            // position it serves: with 5 items and 10 slots, positions 3 and 13 both reach slot 3,
            // which is item 3.
            view = views[position % cacheSize];
            if (view == null) {
                view = createView(position);
                views[position % cacheSize] = view;
            }
        }
        container.addView(view);
        return view;
    }

    public abstract View createView(int position);

    public void onPageSelected(int position) {
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
