/*
 * Sizes an ImageView to the width it is offered and a height derived from a fixed ratio, so the
 * banner keeps its proportions at any width.
 */
package com.lanmera.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按固定宽高比根据宽度测量高度的游戏介绍横幅图片控件
 */
public class GameGuideBannerView extends ImageView {
    private final float aspectRatio = 2.1946309F;

    public GameGuideBannerView(Context context) {
        super(context);
    }

    public GameGuideBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameGuideBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GameGuideBannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Width divided by the ratio and truncated, so a 1080 px spec gives 492; the spec size is
        // used whatever its mode and replaces the measurement the superclass just made.
        setMeasuredDimension(specWidth, (int) (specWidth / aspectRatio));
    }
}
