/*
 * A ViewPager whose swiping can be switched off. While canScroll is false, both touch handlers
 * return false without calling the pager, so it neither intercepts nor consumes touches.
 */
package com.lanmera.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class XgameViewPager extends ViewPager {

    public XgameViewPager(Context context) {
        super(context);
    }

    public XgameViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected boolean canScroll = true;

    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        if (canScroll) {
            return super.onTouchEvent(arg0);
        }
        return canScroll;

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        if (canScroll) {
            return super.onInterceptTouchEvent(arg0);
        }
        return canScroll;
    }

    /**
     * Both handlers read the flag on every event, so the change applies from the next touch.
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

}
