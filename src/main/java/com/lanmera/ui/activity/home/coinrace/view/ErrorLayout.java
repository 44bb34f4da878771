/*
 * A frame that shows either a loading spinner or a tap-to-retry view, inflated from
 * view_error_layout. setState picks which child is visible. A tap on the error view reports state
 * 2 to an OnErrorLayoutListener, which comes from setOnErrorLayoutListener or, on attach, from a
 * host Context that implements the interface.
 */
package com.lanmera.ui.activity.home.coinrace.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.baiwan.pk.R;

/**
 * 错误加载界面
 */

public class ErrorLayout extends FrameLayout implements View.OnClickListener {

    private OnErrorLayoutListener listener;
    private View errorView;
    private ProgressBar progressBar;

    public ErrorLayout(Context context) {
        this(context, null);
    }

    public ErrorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErrorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates into this frame with attachToRoot true before looking up the children. Only the
     * error view gets this as its click listener.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_error_layout, this, true);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading);
        errorView = (View) findViewById(R.id.view_error);
        errorView.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on each attach. A Context that implements the interface replaces any listener set
        // earlier; otherwise the failed cast is swallowed and the earlier listener stays.
        try {
            listener = (OnErrorLayoutListener) getContext();
        } catch (Throwable e) {
        }
    }

    public void setOnErrorLayoutListener(OnErrorLayoutListener listener) {
        this.listener = listener;
    }

    /**
     * @param state default 是正常态，1：展示loading动画，2：点击重试界面（失败界面）
     */
    public void setState(int state) {
        // Always shows the layout itself. For example, setState(0) shows an empty frame with both
        // children GONE, 1 shows only the spinner, and 2 shows only the error view.
        setVisibility(VISIBLE);
        errorView.setVisibility(state == 2 ? VISIBLE : GONE);
        progressBar.setVisibility(state != 1 ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.view_error) {
            if (listener != null) listener.onState(2);// 重试
        } else if (id == R.id.pb_loading) {
            if (listener != null) listener.onState(1);// 如果还在loading中，则也让为是重试
        }
    }

    public interface OnErrorLayoutListener {
        /**
         * @param state 2：点击了失败界面，1：点击了loading
         */
        void onState(int state);
    }
}
