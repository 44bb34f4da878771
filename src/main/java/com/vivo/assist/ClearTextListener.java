/*
 * Clear button of the strategy search panel. It empties the search field, hides the soft keyboard
 * and then notifies the panel's search listener if one is set.
 */
package com.vivo.assist;

import android.view.View;

import com.vivo.unionsdk.CommonUtils;

final class ClearTextListener implements View.OnClickListener {
    final StrategySearchHolder panel;

    ClearTextListener(StrategySearchHolder panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        panel.searchInput.setText(null);
        CommonUtils.hideSoftInput(panel.context, panel.searchInput);
        // With no listener set, only the field and the keyboard change.
        if (panel.searchListener != null) {
            panel.searchListener.onAction();
        }
    }
}
