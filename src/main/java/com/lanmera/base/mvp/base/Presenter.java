/*
 * Attach and detach a view, and receive stop and resume from the MVP screens.
 */
package com.lanmera.base.mvp.base;

/**
 * 抽象Presenter
 */
public interface Presenter<V extends MvpView> {

    /**
     * 绑定View
     */
    void attachView(V view);

    /**
     * 移除View
     */
    void detachView();

    void onStop();

    void onResume();
}
