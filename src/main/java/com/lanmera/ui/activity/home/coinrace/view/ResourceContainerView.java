/*
 * Lays out resource slots as a vertical stack of ResourceRowView rows, one row per module in a
 * ResourceBean, and reports exposure statistics for them. bindData rebuilds the rows and sizes
 * each slot from the current side margins and spacing, so setMargins and setSpace should be called
 * before it. setScrollView watches a NestedScrollView and, through the shared visible flag,
 * reports every resource once each time the container goes from hidden to on screen.
 */
package com.lanmera.ui.activity.home.coinrace.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanmera.common.util.Logger;
import com.lanmera.statistic.StatisticReporter;
import com.lanmera.statistic.event.StatisticRecord;
import com.lanmera.ui.activity.home.coinrace.bean.ResourceBean;
import com.lanmera.ui.activity.home.coinrace.bean.ResourceChildBean;
import com.lanmera.ui.activity.home.coinrace.bean.ResourceItemBean;

import java.util.List;

/**
 * 资源位容器，竖向容纳多个ResourceRowView，每一个RowView中横向排列资源位
 */
public class ResourceContainerView extends LinearLayout {

    private Context context;
    private int spacing;
    private ResourceBean resourceBean;
    /**
     * Starts false so the first visible check reports exposure; setVisibleFlag can reset it to
     * force another report on the next check.
     */
    private boolean visible = false;  //资源位是否可见

    public ResourceContainerView(Context context) {
        this(context, null);
    }

    public ResourceContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResourceContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initLayout();
    }

    private void initLayout() {
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Replaces the layout params, keeping MATCH_PARENT width and WRAP_CONTENT height; bindData
     * later reads the left and right margins to narrow the rows.
     */
    public void setMargins(int left, int top, int right, int bot) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = left;
        layoutParams.rightMargin = right;
        layoutParams.topMargin = top;
        layoutParams.bottomMargin = bot;
        setLayoutParams(layoutParams);
    }

    /**
     * Gap between slots in a row; only rows built by later bindData calls use it.
     */
    public void setSpace(int space) {
        this.spacing = space;
    }


    public void bindData(ResourceBean resourceBean) {
        this.resourceBean = resourceBean;
        // Old rows are always cleared first, so a null or empty bean leaves the container both
        // empty and hidden.
        removeAllViews();

        if (resourceBean == null) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);

        List<ResourceChildBean> moduleBeans = resourceBean.moduleList;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)getLayoutParams();
        // Example: margins of 16 and 16 give widthPadding 32, which each row subtracts from the
        // screen width before dividing it among its slots.
        int widthPadding = layoutParams.leftMargin + layoutParams.rightMargin;

        if (moduleBeans == null || moduleBeans.size() == 0) {
            setVisibility(GONE);
        } else {
            int moduleSize = moduleBeans.size();
            for (int i = 0; i < moduleSize; i++) {
                ResourceChildBean moduleBean = moduleBeans.get(i);
                ResourceRowView resourceRowView = new ResourceRowView(context);
                resourceRowView.bindResources(moduleBean.resources, widthPadding, spacing);
                addView(resourceRowView);
            }
        }
    }

    public void setScrollView(ViewGroup vp) {
        if (vp instanceof NestedScrollView) {
            NestedScrollView scrollView = (NestedScrollView) vp;

            // The rect is reused by the scroll listener; getLocalVisibleRect overwrites it on each
            // check, so only the returned flag matters.
            final Rect rect = new Rect();
            scrollView.getHitRect(rect);

            // Initial check so a container already on screen is reported without waiting for a
            // scroll.
            boolean localVisible = getLocalVisibleRect(rect);
            if (localVisible) {
                if (!visible) {
                    Logger.log("Test1234", "show");
                    reportVisibleResources();
                }
                visible = true;
            } else {
                visible = false;
                Logger.log("Test1234", "hide");
            }

            // Replaces any scroll listener already set on this scroll view; a ViewGroup of any
            // other type gets no tracking at all.
            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    boolean localVisible = getLocalVisibleRect(rect);
                    if (localVisible) {
                        // Reporting only on the change from hidden to visible keeps continuous
                        // scrolling from re-reporting the same exposure.
                        if (!visible) {
                            Logger.log("Test1234", "show");
                            reportVisibleResources();
                        }
                        visible = true;
                    } else {
                        visible = false;
                        Logger.log("Test1234", "hide");
                    }
                }
            });
        }
    }

    public void setVisibleFlag(boolean visible) {
        this.visible = visible;
    }

    /**
     * Reports one exposure per resource item across all modules, skipping modules whose resource
     * list is null; it does not check which rows are actually on screen.
     */
    private void reportVisibleResources() {
        if (resourceBean == null) {
            return;
        }

        List<ResourceChildBean> moduleList = resourceBean.moduleList;
        if (moduleList == null) {
            return;
        }

        for (int i = 0; i < moduleList.size(); i++) {
            ResourceChildBean childBean = moduleList.get(i);
            List<ResourceItemBean> resources = childBean.resources;
            if (resources == null) {
                continue;
            }

            for (int j = 0; j < resources.size(); j++) {
                ResourceItemBean itemBean = resources.get(j);
                reportExposure(itemBean.resourceId);
            }
        }
    }

    private void reportExposure(String id) {
        StatisticRecord record = new StatisticRecord
                .Builder()
                .setStockId(id)
                .setStockName("资源位")
                .setStockType("banner")
                .setSection("资源位")
                .setPage("主页")
                .build();

        StatisticReporter.reportExposeRecord(record);
    }
}
