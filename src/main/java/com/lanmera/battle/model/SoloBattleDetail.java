/*
 * Groups a background URL, an array of per-game details and a weekly board URL. The items array is
 * stored and returned by reference, and toString prints it through Arrays.toString, which also
 * handles a null array.
 */
package com.lanmera.battle.model;

import com.lanmera.base.api.DataProtocol;

import java.util.Arrays;

public class SoloBattleDetail implements DataProtocol {
    private String backgroundUrl;
    private SoloBattleGameDetail[] items;
    /**
     * Has only a getter here. Being protected, it can be assigned by code in this package or in a
     * subclass.
     */
    protected String weeklyBoardUrl;

    public void setItems(SoloBattleGameDetail[] items) {
        this.items = items;
    }

    public SoloBattleGameDetail[] getItems() {
        return items;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getWeeklyBoardUrl() {
        return weeklyBoardUrl;
    }

    @Override
    public String toString() {
        return "SoloBattleDetail{" +
                "backgroundUrl='" + backgroundUrl + '\'' +
                ", items=" + Arrays.toString(items) +
                '}';
    }
}
