/*
 * Presenter base that reports whether its host screen is still usable and forwards content,
 * failure, empty and loading state calls to a LoadDataView. Each show or hide method forwards only
 * when a view is stored, so with none stored the calls do nothing.
 */
package com.lanmera.base.mvp.base;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class BasePresenter2 implements HasLoadView, MvpView {
    protected Activity activity;
    protected Fragment fragment;
    /**
     * Target of every show and hide forward. The constructor does not set it, so it stays null
     * until code with field access assigns it.
     */
    protected LoadDataView loadDataView;

    public BasePresenter2(Activity activity) {
        this.activity = activity;
    }

    @Override
    public LoadDataView getLoadView() {
        return null;
    }

    @Override
    public boolean isViewAttached() {
        // When a fragment is set, it decides alone: its activity must exist and not be finishing,
        // and the fragment must be added and not detached. The activity is checked only when no
        // fragment is set, and with neither set the result is false.
        if (fragment != null) {
            return fragment.getActivity() != null && !fragment.getActivity().isFinishing() && fragment.isAdded() && !fragment.isDetached();
        } else if (activity != null) {
            return !activity.isFinishing();
        }
        return false;
    }

    @Override
    public void showContent() {
        if (loadDataView != null) {
            loadDataView.showContent();
        }
    }

    @Override
    public void hideContent() {
        if (loadDataView != null) {
            loadDataView.hideContent();
        }
    }

    @Override
    public void showFailed() {
        if (loadDataView != null) {
            loadDataView.showFailed();
        }
    }

    @Override
    public void hideFailed() {
        if (loadDataView != null) {
            loadDataView.hideFailed();
        }
    }

    @Override
    public void showEmpty() {
        if (loadDataView != null) {
            loadDataView.showEmpty();
        }
    }

    @Override
    public void showLoadingView() {
        if (loadDataView != null) {
            loadDataView.showLoadingView();
        }
    }

    @Override
    public void hideLoadingView() {
        if (loadDataView != null) {
            loadDataView.hideLoadingView();
        }
    }
}
