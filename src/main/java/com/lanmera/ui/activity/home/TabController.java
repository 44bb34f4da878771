/*
 * Keeps a row of tab icons and an optional ViewPager in step. selectTab swaps the old and new tab
 * icons, sets the selected state on the tab views and moves the pager. A pager page change selects
 * the matching tab and notifies the tab listener. The container's children must be ImageViews, one
 * per tab, in the same order as the pager pages.
 */
package com.lanmera.ui.activity.home;

import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baiwan.pk.R;
import com.lanmera.common.util.ViewUtils;
import com.lanmera.uisupport.IndexedConsumer;

public class TabController {

    private final ViewGroup tabContainer;
    private IndexedConsumer tabListener;
    /**
     * -1 until the first selection, meaning no tab is highlighted.
     */
    private int selectedIndex = -1;
    private ViewPager viewPager;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            TabController.this.selectTab(position);
            if (TabController.this.tabListener != null) {
                // The listener gets the page index and a null second argument.
                TabController.this.tabListener.accept(position, null);
            }
        }
    };

    public TabController(ViewGroup tabContainer) {
        this.tabContainer = tabContainer;
    }

    public void setTabListener(IndexedConsumer consumer) {
        this.tabListener = consumer;
    }

    public void selectTab(int pos) {
        // Must be called on the main thread. An index outside the container's children throws
        // IllegalStateException before any view changes, e.g. with 3 tabs, pos 3 gives "out of
        // bounds 3, pos 3".
        ViewUtils.checkMainThread();
        checkTabIndex(pos);
        if (selectedIndex != -1) {
            resetTabIcon(mapTabIndex(selectedIndex));
            tabContainer.getChildAt(mapTabIndex(selectedIndex)).setSelected(false);
        }
        setTabIconSelected(mapTabIndex(pos));
        tabContainer.getChildAt(mapTabIndex(pos)).setSelected(true);
        this.selectedIndex = pos;
        // The pager moves only when it has an adapter with a page at that index; otherwise only
        // the tab icons change.
        if (viewPager != null) {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null && pos < adapter.getCount()) {
                viewPager.setCurrentItem(pos);
            }
        }
    }

    /**
     * Index 0 is the gold tab, 1 the game tab and 2 the personal tab. Other indices keep their
     * current image.
     */
    private void setTabIconSelected(int pos) {
        ImageView imageView = (ImageView) tabContainer.getChildAt(pos);
        switch (pos) {
            case 0: {
                imageView.setImageResource(R.drawable.ic_tab_gold_selected);

                break;
            }
            case 1: {
                imageView.setImageResource(R.drawable.ic_tab_game_selected);
                break;
            }
            case 2: {
                imageView.setImageResource(R.drawable.ic_tab_personal_selected);
                break;
            }
        }
    }

    private void resetTabIcon(int pos) {
        ImageView imageView = (ImageView) tabContainer.getChildAt(pos);
        switch (pos) {
            case 0: {
                imageView.setImageResource(R.drawable.ic_tab_gold);
                break;
            }
            case 1: {
                imageView.setImageResource(R.drawable.ic_tab_game);
                break;
            }
            case 2: {
                imageView.setImageResource(R.drawable.ic_tab_personal);
                break;
            }
        }
    }

    /**
     * Identity mapping between tab index and child position.
     */
    private int mapTabIndex(int tabIndex) {
        return tabIndex ;
    }

    /**
     * Detaches the listener from any previously bound pager, so only the newest pager drives the
     * tabs. The pager passed in must not be null.
     */
    public void bindViewPager(ViewPager viewPager) {
        ViewUtils.checkMainThread();
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(pageChangeListener);
    }

    private void checkTabIndex(int pos) {
        int childCount = tabContainer.getChildCount();
        if (pos >= childCount || pos < 0) {
            throw new IllegalStateException(String.format("out of bounds %s, pos %s", childCount, pos));
        }
    }

    public int getSelectedTab() {
        return selectedIndex;
    }
}
