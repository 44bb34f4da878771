/*
 * Binds presenters each time the fragment's view is created, through the subclass's
 * registerPresenters. The PresenterBinding constructor attaches each presenter while bind is
 * called, and the presenters are gathered into a set. Later view and lifecycle callbacks walk that
 * set to detach and notify the presenters. The MvpView state methods that forward at all go to the
 * LoadDataView found by initLoadView.
 */
package com.lanmera.base.mvp.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Same presenter handling as MvpActivity, hooked to onViewCreated, onResume, onStop and onDestroyView.
 */
public abstract class MvpFragment extends Fragment implements HasLoadView,MvpView {

    /**
     * Never cleared. A later onViewCreated adds its newly bound presenters to those already here,
     * and the set keeps a repeated instance only once.
     */
    private Set<Presenter> presenters;

    private LoadDataView loadView;

    public View.OnClickListener getRetryListener(){
        return null;
    }

    /**
     * Each presenter was already attached while the subclass called bind; this only gathers them.
     */
    private void bindPresenters(){
        PresenterBinder binder = new PresenterBinder();
        registerPresenters(binder);
        for (PresenterBinder.PresenterBinding b : binder.bindings) {
            if (b != null && b.presenter != null && b.view != null) {
                if (presenters == null) {
                    presenters = new HashSet<Presenter>(1);
                }
                presenters.add(b.presenter);
            }
        }
    }


    /**
     * 绑定Presenter
     */
    protected abstract void registerPresenters(PresenterBinder binder);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Presenters are bound after super.onViewCreated returns.
        bindPresenters();
    }

    @Override
    public void onDestroyView() {
        // Detaches after super.onDestroyView; presenters stay in the set, and they are attached
        // again only if the next onViewCreated binds them.
        super.onDestroyView();

        if (presenters != null && presenters.size() > 0) {

            for (Presenter p : presenters) {
                if (p != null) {
                    p.detachView();
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (presenters != null && presenters.size() > 0) {

            for (Presenter p : presenters) {
                if (p != null) {
                    p.onStop();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (presenters != null && presenters.size() > 0) {

            for (Presenter p : presenters) {
                if (p != null) {
                    p.onResume();
                }
            }
        }
    }


    // 加载View
    public void initLoadView() {
        // Call once the LoadDataView exists, for example from onViewCreated, so its retry button
        // is found when the listener is set.
        loadView = getLoadView();
        if (loadView != null) {
            loadView.setRetryListener(getRetryListener());
        }
    }

    @Override
    public boolean isViewAttached() {
        // All four checks must hold; getActivity() is null-checked before isFinishing is read.
        return getActivity() != null && !getActivity().isFinishing() && isAdded() && !isDetached();
    }

    @Override
    public void showContent() {
        if (loadView != null) {
            loadView.showContent();
        }
    }

    @Override
    public void hideContent() {
        if (loadView != null) {
            loadView.hideContent();
        }
    }

    @Override
    public void showFailed() {
        if (loadView != null) {
            loadView.showFailed();
        }
    }

    @Override
    public void hideFailed() {
        if (loadView != null) {
            loadView.hideFailed();
        }
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void hideLoadingView() {

    }

    public class PresenterBinder {
        private List<PresenterBinding> bindings = new ArrayList<PresenterBinding>(1);

        private PresenterBinder() {
        }

        /**
         * Ignores a null presenter or view and returns this for chaining.
         */
        public PresenterBinder bind(Presenter p, MvpView view) {
            if (p != null && view != null) {
                bindings.add(new PresenterBinding(p, view));
            }
            return this;
        }

        private class PresenterBinding {
            private Presenter presenter;
            private MvpView view;

            public PresenterBinding(Presenter presenter, MvpView view) {
                this.presenter = presenter;
                this.view = view;
                // Attaching happens here, during bind, not when bindPresenters walks the list.
                this.presenter.attachView(this.view);
            }
        }
    }
}
