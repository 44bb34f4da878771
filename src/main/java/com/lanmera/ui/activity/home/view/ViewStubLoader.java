/*
 * Defers inflating a ViewStub until its content is first shown, then toggles the inflated view
 * between VISIBLE and GONE and hands data to an optional ViewBinder. show() first asks the
 * Intercepter about the target view, or by default blocks display when the target ViewGroup
 * already has children. reveal() skips that check. show() throws IllegalStateException when there
 * is neither an interceptor nor a ViewGroup target.
 */
package com.lanmera.ui.activity.home.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

public class ViewStubLoader {

    private final ViewStub viewStub;
    private View inflatedView;

    private ViewBinder binder;
    private Object pendingData;

    private View target;
    private Intercepter interceptor;

    public ViewStubLoader(ViewStub viewStub) {

        if (viewStub == null) {
            throw new NullPointerException("view is null");
        }
        this.viewStub = viewStub;
        updateVisibility(false, false);
    }

    public <T> ViewStubLoader setBinder(ViewBinder<T> binder) {
        this.binder = binder;
        return this;
    }

    /**
     * pendingData is cleared after every update on an inflated view, so each value is bound at
     * most once. Hiding before the first show inflates nothing.
     */
    private void updateVisibility(boolean visible, boolean bindData) {
        //第一次显示时，要inflate
        if (visible && inflatedView == null) {
            inflatedView = viewStub.inflate();
        }

        if (inflatedView != null) {
            inflatedView.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible && bindData && binder != null)
                binder.bind(inflatedView, pendingData);

            pendingData = null;
        }
    }

    public <T extends View> ViewStubLoader setTarget(T target) {
        return setTargetWithInterceptor(target, null);
    }

    public <T extends View> ViewStubLoader setTargetWithInterceptor(T target, Intercepter<T>
            interceptor) {
        this.target = target;
        this.interceptor = interceptor;
        return this;
    }

    /**
     * 未被拦截时显示并绑定数据（默认：target 没有子 View 时显示）
     *
     * @param data
     */
    public void show(Object data) {
        if (!shouldIntercept()) {
            pendingData = data;
            updateVisibility(true, true);
        }
    }

    /**
     * Shows without the interception check; pendingData has already been cleared by then, so the
     * binder receives null.
     */
    public void reveal() {
        updateVisibility(true, true);
    }

    public void hide() {
        updateVisibility(false, false);
    }

    /**
     * isShown also requires every ancestor to be visible and the view to be attached to a window.
     */
    public boolean isVisible() {
        return inflatedView != null && inflatedView.isShown();
    }

    private boolean shouldIntercept() {
        View t = target;
        boolean intercept;
        if (interceptor != null) {
            intercept = interceptor.test(t);
        } else {
            if (t == null || !(t instanceof ViewGroup)) {
                throw new IllegalStateException("you need set Intercept");
            }
            intercept = ((ViewGroup) t).getChildCount() > 0;
        }
        return intercept;
    }

    public interface ViewBinder<T> {
        public void bind(View v, T data);
    }

    public interface Intercepter<T> {
        /**
         * @param target
         * @return true 阻断显示
         */
        public boolean test(T target);
    }

}
