/*
 * Forwards a tap on a strategy tab header to the holder's StrategyListener, with the holder and
 * its strategy entry, which may be null.
 */
package com.vivo.assist;

import android.view.View;

final class HeaderClickListener implements View.OnClickListener {
    final StrategyListHolder holder;

    HeaderClickListener(StrategyListHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        holder.listener.onStrategyClick(holder, holder.strategy);
    }
}
