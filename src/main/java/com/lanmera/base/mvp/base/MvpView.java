package com.lanmera.base.mvp.base;

/**
 * 抽象View
 */
public interface MvpView extends LoadStateView {

    /**
     * 判断是否绑定View
     */
    boolean isViewAttached();
}
