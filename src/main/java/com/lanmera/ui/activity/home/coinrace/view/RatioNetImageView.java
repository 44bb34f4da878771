/*
 * An image view whose measured height is its measured width times ratio, which defaults to 0.5625.
 * For example, a width of 720 gives a height of 405.
 */
package com.lanmera.ui.activity.home.coinrace.view;

import android.content.Context;

/**
 * 设置长宽比的NetImageView. 如果设置了长宽比时，会取First宽度，作为View宽度，然后乘以长宽比.
 */

public class RatioNetImageView extends NetImageView {
    // 宽高比默认 16 : 9
    private float ratio = 0.5625f;

    public RatioNetImageView(Context context) {
        super(context);
    }

    /**
     * 设置长宽比例.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measurement runs first, so the width comes from the layout, and only the
        // height is replaced.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = getMeasuredWidth();
        int measuredHeight = (int) (measuredWidth * ratio);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
