/*
 * Lets a GridLayoutManager take span sizes from a SpanProvider by wrapping the installed
 * SpanSizeLookup in a HeaderSpanSizeLookup. setSpanProvider stores the provider and reinstalls the
 * current lookup so the wrapper is in place. The wrapper asks the provider first, then the
 * provider's fallback, and uses the wrapped lookup or the full span count only when no provider is
 * set.
 */
package com.lanmera.ui.activity.home.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

import com.lanmera.home.model.Item;

import java.util.List;

public class HeaderLayoutManager extends GridLayoutManager {
    private HeaderLayoutManager.SpanProvider spanProvider;

    public HeaderLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public HeaderLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public HeaderLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    private static int spanSizeAt(SpanProvider spanProvider, int position) {
        return findSpanSize(spanProvider, position, 0);
    }

    /**
     * Scans from position to the end of the provider's items and returns the first positive size,
     * so an item with no size of its own takes that of the next sized item; sizes 0, 0, 3 give 3
     * at position 0. Returns -1 with no provider or no positive size ahead.
     */
    private static int findSpanSize(SpanProvider spanProvider, int position, int groupPosition) {
        if (spanProvider != null) {
            for (int i = position; i < groupPosition + spanProvider.getItemCount(); i++) {
                int size = spanProvider.getItemSpanSize(i);
                if (size > 0) {
                    return size;
                }
            }
            return -1;
        }
        return -1;
    }

    @Override
    public void setSpanSizeLookup(GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        // A new HeaderSpanSizeLookup only hands its delegate to the wrapper already installed, so
        // wrappers are not nested; any other lookup, or null, gets a fresh wrapper.
        if (spanSizeLookup != null) {
            if ((super.getSpanSizeLookup() != null)
                    && (spanSizeLookup instanceof HeaderLayoutManager.HeaderSpanSizeLookup)) {
                ((HeaderLayoutManager.HeaderSpanSizeLookup) super.getSpanSizeLookup()).delegate =
                        ((HeaderLayoutManager.HeaderSpanSizeLookup) spanSizeLookup).delegate;
            } else {
                super.setSpanSizeLookup(new HeaderLayoutManager.HeaderSpanSizeLookup(spanSizeLookup));
            }

        } else {
            super.setSpanSizeLookup(new HeaderLayoutManager.HeaderSpanSizeLookup(null));
        }
    }

    public void setSpanProvider(HeaderLayoutManager.SpanProvider spanProvider) {
        this.spanProvider = spanProvider;
        setSpanSizeLookup(getSpanSizeLookup());
    }

    public interface SpanProvider<T extends Item> {
        /*返回指定位置Item占用的尺寸，小于等于0表示未指定*/
        int getItemSpanSize(int itemPosition);

        /*设置匹配数据源*/
        void setItems(List<T> ts);

        /**
         * 未找到有效尺寸时返回该位置的默认尺寸
         */
        int getFallbackSpanSize(int preferredPosition);

        /**
         * 返回数据数量
         */
        int getItemCount();
    }

    private class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        /*被包装的原始SpanSizeLookup，可为null*/
        private volatile GridLayoutManager.SpanSizeLookup delegate;

        HeaderSpanSizeLookup(GridLayoutManager.SpanSizeLookup spanSizeLookup) {
            this.delegate = spanSizeLookup;
        }

        @Override
        public int getSpanSize(int position) {
            /*先取出该Item占用GridLayoutManager的尺寸*/
            int spanSize = spanSizeAt(spanProvider, position);
            /*未取到有效尺寸时使用默认值*/
            if (spanSize <= 0) {
                // With a provider set, its fallback always decides, so the wrapped delegate is
                // consulted only when no provider is set.
                if (spanProvider != null) {
                    spanSize = spanProvider.getFallbackSpanSize(position);
                } else if (delegate != null) {
                    /*从original的方法中取出来*/
                    if (delegate instanceof GridLayoutManager.DefaultSpanSizeLookup) {
                        // A wrapped default lookup is replaced by the full span count, so such
                        // items fill a whole row instead of one span.
                        spanSize = HeaderLayoutManager.this.getSpanCount();
                    } else {
                        spanSize = delegate.getSpanSize(position);
                    }
                } else {
                    spanSize = HeaderLayoutManager.this.getSpanCount();
                }
            }
            return spanSize;
        }
    }
}
