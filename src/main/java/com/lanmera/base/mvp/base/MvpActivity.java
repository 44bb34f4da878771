/*
 * Base activity that binds presenters to views at creation and forwards activity lifecycle calls
 * to them. In onCreate, the subclass's reportPageStatistic receives a PresenterBinder, and each
 * bind call attaches a presenter right away. The bound presenters are kept in a set that onResume,
 * onStop and onDestroy walk to call onResume, onStop and detachView. The MvpView state methods
 * forward to the LoadDataView obtained by initLoadView and do nothing until that has run.
 */
package com.lanmera.base.mvp.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanmera.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class MvpActivity extends BaseActivity implements HasLoadView,MvpView {

    /**
     * A HashSet, so a presenter bound twice is notified once, and presenters are walked in no
     * fixed order; it stays null when nothing was bound.
     */
    private Set<Presenter> presenters;

    private LoadDataView loadView;

	public View.OnClickListener getRetryListener(){
		return null;
	}

    /**
     * Collects the presenters from bindings that passed bind's null checks; attachView has already
     * run in each PresenterBinding constructor.
     */
    private void initBackPressState() {

        PresenterBinder binder = new PresenterBinder();
        reportPageStatistic(binder);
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
    protected abstract void reportPageStatistic(PresenterBinder binder);


    protected void onIntentReceived(Intent data){

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate and before onIntentReceived, so presenters are attached by the
        // time the intent is handled.
        initBackPressState();

        if(getIntent()!=null){
            onIntentReceived(getIntent());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // detachView runs after super.onDestroy, and BasePresenter presenters then cancel their
        // flagged calls.
        if (presenters != null && presenters.size() > 0) {

            for (Presenter p : presenters) {
                if (p != null) {
                    p.detachView();
                }
            }
        }
    }

    @Override
    protected void onStop() {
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
    protected void onResume() {
        super.onResume();

        if (presenters != null && presenters.size() > 0) {

            for (Presenter p : presenters) {
                if (p != null) {
                    p.onResume();
                }
            }
        }
    }



    /**
     * Call after the layout that holds the LoadDataView is inflated, because setRetryListener only
     * takes effect once the retry view exists.
     */
    public void initLoadView(){
        loadView = getLoadView();
        if(loadView!=null){
            loadView.setRetryListener(getRetryListener());
        }
    }

    @Override
    public boolean isViewAttached() {
        // Only isFinishing is checked, so a stopped activity that is not finishing still counts as
        // attached.
        return !isFinishing();
    }

    @Override
    public void showContent() {
        if(loadView!=null){
            loadView.showContent();
        }
    }

    @Override
    public void hideContent() {
        if(loadView!=null){
            loadView.hideContent();
        }
    }

    @Override
    public void showFailed() {
        if(loadView!=null){
            loadView.showFailed();
        }
    }

    @Override
    public void hideFailed() {
        if(loadView!=null){
            loadView.hideFailed();
        }
    }

    @Override
    public void showEmpty() {
        if(loadView!=null){
            loadView.showEmpty();
        }
    }

    @Override
    public void showLoadingView() {
        if(loadView!=null){
            loadView.showLoadingView();
        }
    }

    @Override
    public void hideLoadingView() {
        if(loadView!=null){
            loadView.hideLoadingView();
        }
    }

    public class PresenterBinder {
        private List<PresenterBinding> bindings = new ArrayList<PresenterBinding>(1);

        /**
         * Private, so only MvpActivity creates binders and hands them to subclasses.
         */
        private PresenterBinder() {
        }

        /**
         * Ignores a null presenter or view; returns this so calls chain, e.g. binder.bind(p1,
         * this).bind(p2, this).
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
                // Attaches at once; for a BasePresenter bound to two views, the view bound last is
                // the one it keeps.
                this.presenter.attachView(this.view);
            }
        }
    }
	
}
