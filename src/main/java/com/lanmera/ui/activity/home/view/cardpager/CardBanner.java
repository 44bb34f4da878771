/*
 * Banner widget that shows a list of cards either as one static view or as a paging carousel with
 * dot indicators. setAdapter picks the mode from the item count, binds the pager, builds one dot
 * per item and jumps to a middle page so the user can swipe both ways. Each page change maps the
 * pager position back to an item index, lights the matching dot and passes that index to the
 * adapter. The height comes from the screen width, not from the layout.
 */
package com.lanmera.ui.activity.home.view.cardpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baiwan.pk.R;
import com.lanmera.common.util.DensityUtil;
import com.lanmera.common.util.ScreenUtil;

public class CardBanner extends RelativeLayout implements ViewPager.OnPageChangeListener {

    private Context context;
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;// 图片指示器
    private FrameLayout wrapperLayout;
    private int pageCount;
    private BaseCardAdapter adapter;
    public CardBanner(Context context) {
        super(context);
        init(context);
    }

    public CardBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CardBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.widge_card_banner, this, true);
        viewPager = (ViewPager) findViewById(R.id.vp_banner);
        indicatorLayout = (LinearLayout)findViewById(R.id.ll_banner_indicator);
        wrapperLayout = (FrameLayout)findViewById(R.id.fl_wrapper);

        // Two pages on each side stay attached, so neighbouring cards are already drawn while the
        // transformer scales them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPageTransformer(false, new CardPageTransformer());
        viewPager.addOnPageChangeListener(this);// 页面切换监听器
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Pager positions run across the repeated copies, and the remainder gives the item index:
        // position 7 with 3 items lights dot 1.
        int selectedPosition = position % pageCount;
        for (int i = 0; i < pageCount; i++) {
            if (i == selectedPosition) {
                indicatorLayout.getChildAt(i).setBackgroundResource(R.drawable.guide_select_point_enabled);
            } else {
                indicatorLayout.getChildAt(i).setBackgroundResource(R.drawable.guide_select_point_disabled);
            }
        }
        adapter.onPageSelected(selectedPosition);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    public void setAdapter(final BaseCardAdapter adapter) {
        this.adapter = adapter;
        pageCount = adapter.getItems().size();

        // With one item, the pager and dots are hidden and a single view from createView(0) goes
        // into the wrapper, so the pager never reports page changes.
        if (pageCount == 1) {
            View view = adapter.createView(0);
            wrapperLayout.addView(view);
            wrapperLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            indicatorLayout.setVisibility(View.GONE);
        } else {
            viewPager.setAdapter(adapter);
            wrapperLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            indicatorLayout.setVisibility(View.VISIBLE);
            setIndicatorCount(pageCount);// 设置指示器的数量
            // adapter.getCount() is the item count times repeatCount, so the start page sits near
            // the middle of the repeated range.
            setFirstPage(adapter.getCount());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float bannerHeightPadding = 26.0f;
        int width = ScreenUtil.getScreenWidth(getContext());
        // Height keeps a 333:124 ratio to the screen width less 26dp: a 1080px screen at density 3
        // gives (1080 - 78) * 124 / 333 = 373px. The height spec reuses the mode of the width
        // spec.
        int height = (width - DensityUtil.dpToPx(getContext(), bannerHeightPadding)) * 124 / 333;//图片宽高比 333:124
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(widthMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightSpec);
        setMeasuredDimension(widthMeasureSpec, heightSpec);
    }
    /**
     * Walks down from half the page count to the nearest multiple of pageCount, so the first page
     * shown is item 0: 3 items over 15 pages start at 7 and step down to 6. The loop stops at 0 at
     * the latest.
     */
    private void setFirstPage(int imageCount) {
        int offset = imageCount / 2;
        int setCurrentPosition = offset;
        while (setCurrentPosition % pageCount != 0) {
            --setCurrentPosition;
        }
        viewPager.setCurrentItem(setCurrentPosition);
    }

    private void setIndicatorCount(int size) {
        if (indicatorLayout != null && indicatorLayout.getChildCount() > 0) {
            indicatorLayout.removeAllViews();
        }
        for (int i = 0; i < size; i++) {
            View ivPoint = createIndicatorDot();
            indicatorLayout.addView(ivPoint);
        }
    }

    private View createIndicatorDot() {
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 5), DensityUtil.dpToPx(context, 5));
        imageView.setLayoutParams(indicatorParams);
        imageView.setBackgroundResource(R.drawable.guide_select_point_disabled);
        return imageView;
    }
}
