/*
 * Holds the strategy screen's search input and gives its clear button a ClearTextListener built
 * with this holder, which carries both searchInput and searchListener; onDataBind binds nothing.
 */
package com.vivo.assist;

import android.view.View;
import android.widget.EditText;

import com.f.presenter.ViewPresenter;
import com.vivo.unionsdk.ResourceHelper;

/**
 * The search bar of the strategy screen; the clear button empties it and tells searchListener.
 */
final class StrategySearchHolder extends ViewPresenter {
    EditText searchInput;
    ActionCallback searchListener;

    StrategySearchHolder(View view, ActionCallback searchListener) {
        super(view);
        this.searchListener = searchListener;
    }

    @Override
    protected final void onViewReady(View view) {
        searchInput = (EditText) ResourceHelper.findView("vivo_strategy_search_input", view);
        ResourceHelper.findView("vivo_strategy_search_clear", view).setOnClickListener(new ClearTextListener(this));
    }

    @Override
    protected final void onDataBind(Object data) {
    }

    /**
     * Each call returns a new StrategyItemFactory tied to this holder.
     */
    final StrategyItemFactory createItemFactory() {
        return new StrategyItemFactory(this);
    }
}
