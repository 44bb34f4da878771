/*
 * Shows a window of visibleItems rows centred on currentItem, laid out vertically. It rebuilds
 * every row from the adapter whenever the adapter, the window size, the cyclic flag or the current
 * item changes. Drags are turned into whole-row steps. Each step goes through setCurrentItem,
 * which ignores, clamps or wraps the index and then notifies the change listeners. There is no
 * animation between steps; the rows are simply recreated.
 */
package com.lanmera.uisupport.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择控件：竖直显示visibleItems项，中间一项为当前项，上下拖动切换
 */
public class WheelView extends LinearLayout {

    // 中间项以外的透明度
    private static final float SIDE_ALPHA = 0.4f;

    private WheelAdapter viewAdapter;
    /**
     * The window is currentItem plus and minus visibleItems / 2, so an even count shows one row
     * more: 4 shows 5.
     */
    private int visibleItems = 5;
    private int currentItem;
    private boolean cyclic;
    /**
     * Listeners are called in the order they were added; a listener added twice is called twice.
     */
    private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
    // 上次处理拖动时手指的y坐标
    private float lastTouchY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewAdapter(WheelAdapter adapter) {
        this.viewAdapter = adapter;
        rebuildItems();
    }

    public void setVisibleItems(int count) {
        this.visibleItems = count;
        rebuildItems();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        rebuildItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 超出范围时，循环的wheel绕回，非循环的wheel不变
     */
    public void setCurrentItem(int index) {
        // Without an adapter or items, any index is ignored.
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps in both directions: with 12 items, -1 becomes 11 and 12 becomes 0.
            index = (index % count + count) % count;
        }
        // The same index rebuilds nothing and notifies no one.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            rebuildItems();
            // Listeners run after the rows are rebuilt, so they see the new current item on
            // screen.
            notifyChangingListeners(old, currentItem);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    /**
     * 按当前项重新生成可见的各项
     */
    private void rebuildItems() {
        // Rows are never reused; each rebuild starts from an empty layout.
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        // With 5 visible items, current 0 and 12 items, i runs from -2 to 2. On a non-cyclic wheel
        // -2 and -1 become filler rows; on a cyclic wheel they show items 10 and 11.
        int half = visibleItems / 2;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View item;
            // The count > 0 test also keeps the modulo below from dividing by zero.
            if (count > 0 && (cyclic || (i >= 0 && i < count))) {
                item = viewAdapter.getItem((i % count + count) % count, null, this);
            } else {
                // Filler rows keep the window size fixed, so the current item stays in the middle;
                // an empty TextView is used when the adapter gives none.
                item = viewAdapter.getItemView(null, this);
                if (item == null) {
                    item = new TextView(getContext());
                }
            }
            // Only the middle row is fully opaque.
            item.setAlpha(i == currentItem ? 1f : SIDE_ALPHA);
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled or empty wheels leave the event to the default View handling.
        if (!isEnabled() || viewAdapter == null || getChildCount() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                // Stops the parent, for example a scroll view, from taking over the drag once it
                // begins.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Row height is taken as the view height divided by the row count, which assumes
                // equal rows.
                int itemHeight = getHeight() / getChildCount();
                float distance = lastTouchY - event.getY();
                if (itemHeight > 0 && Math.abs(distance) >= itemHeight) {
                    // 上拖显示后面的项，下拖显示前面的项
                    int steps = (int) (distance / itemHeight);
                    // Moves the reference point only by the whole rows used. With 40 px rows, a 90
                    // px drag up gives 2 steps and carries the remaining 10 px into the next move;
                    // the int cast turns -90 into -2 the same way.
                    lastTouchY -= steps * itemHeight;
                    int target = currentItem + steps;
                    if (!cyclic) {
                        // Clamping makes a fast drag past an end stop at the first or last item.
                        // setCurrentItem would ignore an out-of-range index on a non-cyclic wheel.
                        target = Math.max(0, Math.min(target, viewAdapter.getItemsCount() - 1));
                    }
                    setCurrentItem(target);
                }
                return true;
            // Up and cancel are consumed as well; the wheel is already on a whole item, so nothing
            // needs to snap.
            default:
                return true;
        }
    }
}
