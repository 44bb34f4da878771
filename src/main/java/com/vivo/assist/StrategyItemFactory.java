/*
 * Row factory for the strategy search panel. Each call inflates the strategy list item layout into
 * the given parent and wraps it in a new StrategyItemHolder, the same row type StrategyListHolder
 * uses.
 */
package com.vivo.assist;

import android.view.View;
import android.view.ViewGroup;

import com.f.presenter.ViewPresenter;
import com.vivo.unionsdk.ResourceHelper;
import com.vivo.unionsdk.ui.PresenterFactory;

final class StrategyItemFactory extends PresenterFactory {
    final StrategySearchHolder panel;

    StrategyItemFactory(StrategySearchHolder panel) {
        this.panel = panel;
    }

    @Override
    public final ViewPresenter createPresenter(ViewGroup parent) {
        View convertView = ResourceHelper.inflateLayout("vivo_strategy_list_item", parent);
        return new StrategyItemHolder(convertView);
    }
}
