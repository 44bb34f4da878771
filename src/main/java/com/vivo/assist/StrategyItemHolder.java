/*
 * Shows one StrategyItem in a list row: onViewReady looks up the title and summary views by
 * resource name once, and onDataBind writes the item's text into them on each bind.
 */
package com.vivo.assist;

import android.view.View;
import android.widget.TextView;

import com.f.presenter.ViewPresenter;
import com.vivo.unionsdk.ResourceHelper;

/**
 * A row of a strategy list: title and summary of a StrategyItem.
 */
final class StrategyItemHolder extends ViewPresenter {
    private TextView titleView;
    private TextView summaryView;

    StrategyItemHolder(View view) {
        super(view);
    }

    @Override
    protected final void onViewReady(View view) {
        titleView = (TextView) ResourceHelper.findView("vivo_strategy_item_title", view);
        summaryView = (TextView) ResourceHelper.findView("vivo_strategy_item_summary", view);
    }

    @Override
    protected final void onDataBind(Object data) {
        // The bound data must be a StrategyItem; any other type fails this cast.
        StrategyItem item = (StrategyItem) data;
        titleView.setText(item.getTitle());
        summaryView.setText(item.getSummary());
    }
}
