/*
 * Adds the ranking tab to a GameGroup; RankBuilder accepts any group of this class and passes the
 * tab to its rows as their sort type.
 */
package com.lanmera.home2.beans;

import com.lanmera.home2.utils.TabType;

public class RankGameGroup extends GameGroup {
    private TabType mTabType;

    public TabType getTabType() {
        return mTabType;
    }

    public void setTabType(TabType mTabType) {
        this.mTabType = mTabType;
    }
}
