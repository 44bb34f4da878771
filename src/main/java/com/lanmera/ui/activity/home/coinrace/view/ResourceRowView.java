/*
 * Builds one horizontal row of resource slots, each an image or animated GIF view sized to an
 * equal share of the screen width. Every slot carries its ResourceItemBean as the view tag, and
 * the shared click listener reads that tag to open the resource URL through AppRouter and report a
 * click statistic.
 */
package com.lanmera.ui.activity.home.coinrace.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanmera.common.util.ScreenUtil;
import com.lanmera.statistic.StatisticReporter;
import com.lanmera.statistic.event.StatisticRecord;
import com.lanmera.ui.AppRouter;
import com.lanmera.ui.activity.home.coinrace.bean.ResourceItemBean;

import java.util.List;

/**
 * 资源位行View，一行中横向排列多个资源位
 */
public class ResourceRowView extends LinearLayout {

    private Context context;

    public ResourceRowView(Context context) {
        this(context, null);
    }

    public ResourceRowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResourceRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
    }

    /**
     * @param widthPadding 宽度总体的margin与padding
     * @param space        资源位之间的间距
     */
    public void bindResources(List<ResourceItemBean> resourceItemBeans, int widthPadding, int space) {
        if (resourceItemBeans == null || resourceItemBeans.size() == 0) {
            setVisibility(GONE);
        } else {
            int resourceCount = resourceItemBeans.size();
            // Example: screen width 1080, widthPadding 40, two items and space 20 give 1040 / 2 =
            // 520, then 520 - 20 / 2 = 510 per slot.
            int viewWidth = (ScreenUtil.getScreenWidth(context) - widthPadding) / resourceCount;

            if (resourceCount > 1) {
                viewWidth = viewWidth - space / resourceCount;
            }

            for (int i = 0; i < resourceCount; i++) {
                ResourceItemBean resourceBean = resourceItemBeans.get(i);

                LinearLayout.LayoutParams layoutParams = new LayoutParams(viewWidth, LayoutParams.WRAP_CONTENT);

                // The first slot gets its share of the space as a right margin and every later
                // slot as a left margin; two slots of 510 with margins of 10 fill exactly 1040.
                // With three slots, integer division gives 340 each and margins of 6, totalling
                // 1038, so a few pixels can be left over.
                if (resourceCount > 1) {
                    if (i == 0) {
                        layoutParams.rightMargin = space / resourceCount;
                    } else {
                        layoutParams.leftMargin = space / resourceCount;
                    }
                }

                // Only the "static" and "gif" show types produce a view; any other type adds
                // nothing, so the row can have fewer children than items.
                if ("static".equals(resourceBean.showType)) {
                    RatioNetImageView imageView = new RatioNetImageView(context);
                    imageView.setLayoutParams(layoutParams);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    addView(imageView);
                    imageView.setImageUrl(resourceBean.resourceIcon);
                    imageView.setOnClickListener(clickListener);
                    imageView.setTag(resourceBean);
                } else if ("gif".equals(resourceBean.showType)) {
                    RatioGifView gifView = new RatioGifView(context);
                    gifView.setLayoutParams(layoutParams);
                    gifView.setImageUrl(resourceBean.resourceIcon);
                    gifView.setOnClickListener(clickListener);
                    gifView.setTag(resourceBean);
                    addView(gifView);
                }
            }
        }
    }

    /**
     * One listener serves all slots; a view whose tag is null is ignored.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ResourceItemBean resourceBean = (ResourceItemBean)v.getTag();
            if (resourceBean != null) {
                //打开资源位
                AppRouter.openWithFlags(resourceBean.resourceUrl, true, false);
                //上报点击次数
                reportResourceClick(resourceBean.resourceId);
            }
        }
    };

    /**
     * Click records carry the same fields as the container's exposure records but go through
     * reportRecord rather than reportExposeRecord.
     */
    private void reportResourceClick(String resourceId) {
        StatisticRecord record = new StatisticRecord
                .Builder()
                .setStockId(resourceId)
                .setStockName("资源位")
                .setStockType("banner")
                .setSection("资源位")
                .setPage("主页")
                .build();

        StatisticReporter.reportRecord(record);
    }
}
