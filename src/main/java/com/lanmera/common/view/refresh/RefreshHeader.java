/*
 * A base header view for PullToRefreshLayout that holds a single content view and sizes itself to
 * it. setContentView swaps the content, calls onReset and then adds the view. The layout calls
 * onPull while dragging and onRefreshing when a refresh starts. All three hooks do nothing here,
 * so subclasses override them.
 */
package com.lanmera.common.view.refresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmera.common.util.Logger;

public class RefreshHeader extends ViewGroup {
    private static final String TAG = RefreshHeader.class.getSimpleName();

    protected Context context;
    protected View contentView;

    public RefreshHeader(Context context) {
        super(context);
        this.context = context;
    }

    protected void onPull(float progress) {
    }

    protected void onRefreshing() {
    }

    protected void onReset() {
    }

    public void setContentView(View contentView) {
        if (this.contentView != null) {
            removeView(this.contentView);
        }
        this.contentView = contentView;
        // onReset runs before addView, so a subclass can look up child views in the new content,
        // even during its own constructor.
        onReset();
        addView(this.contentView);
    }

    public void setContentView(int resId) {
        // With a null root, the inflated layout's own layout_ attributes are not turned into
        // layout params.
        View contentView = LayoutInflater.from(context).inflate(resId, null);
        if (this.contentView != null) {
            removeView(this.contentView);
        }
        this.contentView = contentView;
        onReset();
        addView(this.contentView);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Content is laid out on every layout pass, filling the header bounds.
        if(contentView != null) {
            contentView.layout(0, 0, r - l, b - t);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (contentView != null) {
            contentView.measure(widthMeasureSpec, heightMeasureSpec);
            // measureHeight is only logged. The reported height is the content's measured height,
            // and the width comes from the incoming spec.
            int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
            Logger.debug(TAG, "measureHeight: " + measureHeight + ", contentHeight: " + contentView.getMeasuredHeight());
            setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(contentView.getMeasuredHeight(), MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
