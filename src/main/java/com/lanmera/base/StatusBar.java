/*
 * A blank view whose height is set to the system status bar height on API 19 and above, and to 0
 * below that.
 */
package com.lanmera.base;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lanmera.common.util.StatusBarUtils2;

public class StatusBar extends View {

    public StatusBar(Context context) {
        this(context, null);
    }

    public StatusBar(Context context, AttributeSet attrs) {
        this(context, attrs ,0);
    }

    public StatusBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is written before super measures, on every measure pass.
        applyStatusBarHeight();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void applyStatusBarHeight() {
        // The height is written into the existing layout params, which the parent uses when it
        // measures this view.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            lp.height = StatusBarUtils2.getStatusBarHeight(getContext());
        }else {
            lp.height = 0;
        }
    }
}
