/*
 * Callbacks from StrategyListHolder: a tap on a tab header, and the items of each successfully
 * loaded page.
 */
package com.vivo.assist;

import java.util.List;

import com.vivo.assist.data.StrategyEntry;

public interface StrategyListener {
    void onStrategyClick(StrategyListHolder holder, StrategyEntry strategy);

    void onListLoaded(List items);
}
