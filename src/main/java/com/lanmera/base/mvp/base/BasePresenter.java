/*
 * Base presenter that holds its view through a weak reference and tracks the calls that subclasses
 * register. MvpActivity or MvpFragment calls attachView while binding and detachView when the
 * screen goes away. detachView drops the view and cancels each tracked call that is flagged to
 * cancel on detach. The inner ApiCallback ties PackCallback delivery to the view still being
 * attached, and ViewCallback maps results onto the view's failed, empty and content states.
 */
package com.lanmera.base.mvp.base;

import com.lanmera.base.mvp.result.PackCallback;
import com.lanmera.common.api.Call;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 抽象Presenter
 */
public abstract class BasePresenter<V extends MvpView> implements Presenter<V> {

    /**
     * Weak, so the presenter does not keep a finished view reachable; volatile, so a read on
     * another thread sees the latest attach or detach.
     */
    private volatile WeakReference<V> viewRef;

    private List<RequestEntry> requests;
    /**
     * {@inheritDoc}
     */
    @Override
    public void attachView(V view) {

        viewRef = new WeakReference<V>(view);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void detachView() {
        // Cleared first, so results arriving afterwards find no view and are dropped by
        // ApiCallback.isActive.
        viewRef = null;
        loadDefaultAds();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {

    }

    public V getView() {
        return viewRef != null ? viewRef.get() : null;
    }

    /**
     * 判断是否绑定View
     */
    protected boolean isViewAttached() {
        // False after detach, once the view has been garbage collected, or when the view itself
        // reports it is no longer attached, e.g. a finishing MvpActivity.
        return getView() == null ? false : getView().isViewAttached();

    }

    public void showLoading() {

        if (isViewAttached()) {
            getView().showLoadingView();
            getView().hideContent();
        }
    }

    public void hideLoading() {

        if (isViewAttached()) {
            getView().hideLoadingView();
        }
    }

    /**
     * 添加请求
     *
     * @param cancelWhenViewDetach 界面销毁时是否取消请求
     */
    protected void addRequest(Call call, boolean cancelWhenViewDetach) {

        if (call != null) {
            if (requests == null) {
                requests = new ArrayList<RequestEntry>(1);
            }

            // Entries are only ever added; a null call is ignored.
            requests.add(new RequestEntry(call, cancelWhenViewDetach));
        }

    }

    /**
     * 添加请求
     */
    protected void addRequest(Call call) {

        addRequest(call, true);
    }

    /**
     * 取消任务
     */
    private void loadDefaultAds() {

        if (requests != null) {
            for (RequestEntry e : requests) {
                // Skips calls that are already canceled and calls added with cancelWhenViewDetach
                // false. The latter keep running, but their ApiCallback results are dropped once
                // the view is gone.
                if (e != null && e.request != null && !e.request.isCanceled() && e.cancelOnDetach) {
                    e.request.cancel();
                }
            }
        }
    }

    private class RequestEntry {
        private Call request;
        private boolean cancelOnDetach;

        public RequestEntry(Call request, boolean cancelWhenDetach) {
            this.request = request;
            this.cancelOnDetach = cancelWhenDetach;
        }
    }

    /**
     * 简单的请求适配类
     */
    public abstract class ApiCallback<T> extends PackCallback<T> {

        protected ApiCallback() {
        }

        @Override
        protected boolean isActive() {
            return isViewAttached();
        }
    }

    public abstract class ViewCallback<T> extends ApiCallback<T> {

        protected ViewCallback() {
        }

        @Override
        public void onError(String error) {
            if (isViewAttached()) {
                getView().showFailed();
                getView().hideContent();
                showError(error);
            }
        }

        @Override
        public void onData(T data) {
            if (isViewAttached()) {
                // The empty path neither hides the failed view nor shows content, so a failed
                // state shown earlier stays visible.
                if (isEmpty(data)) {
                    getView().showEmpty();
                } else {
                    getView().hideFailed();
                    getView().showContent();
                    showData(data);
                }
            }
        }

        /**
         * 是否显示为空界面
         */
        protected boolean isEmpty(T data) {
            // Override to treat other values as empty, for example an empty list.
            return data == null;
        }

        @Override
        public void onFinally() {
            // Reached only while attached, because PackCallback checks isActive before calling
            // onFinally.
            hideLoading();
        }

        /**
         * 显示错误界面
         */
        public abstract void showError(String errorMsg);

        /**
         * 显示数据
         */
        public abstract void showData(T data);
    }
}
