/*
 * Presenter factory for StrategyListHolder's adapter. Each call inflates the strategy list item
 * layout into the given parent and wraps it in a new StrategyItemHolder.
 */
package com.vivo.assist;

import android.view.View;
import android.view.ViewGroup;

import com.f.presenter.ViewPresenter;
import com.vivo.unionsdk.ResourceHelper;
import com.vivo.unionsdk.ui.PresenterFactory;

final class ListItemFactory extends PresenterFactory {
    final StrategyListHolder holder;

    ListItemFactory(StrategyListHolder holder) {
        this.holder = holder;
    }

    @Override
    public final ViewPresenter createPresenter(ViewGroup parent) {
        View convertView = ResourceHelper.inflateLayout("vivo_strategy_list_item", parent);
        StrategyItemHolder viewHolder = new StrategyItemHolder(convertView);
        return viewHolder;
    }
}
