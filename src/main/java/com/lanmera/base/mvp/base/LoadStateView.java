package com.lanmera.base.mvp.base;

/**
 * Visibility switches for content, loading, failed and empty states.
 */
public interface LoadStateView {

    void showContent();

    void hideContent();

    void showLoadingView();

    void hideLoadingView();

    void showFailed();

    void hideFailed();

    void showEmpty();
}
