/*
 * Describes a PK game for its detail view: the game's address and orientation, an image, a rule
 * text and its battles as PKBattleDetailItem entries. Only the items can be changed after parsing,
 * through setItems.
 */
package com.lanmera.battle.model;

import com.lanmera.base.api.DataProtocol;

import java.util.Arrays;

/**
 * A PK game and its battles: items of type 1 (PK), 2 (coin battle) and 3 (ad).
 */
public class PKBattleDetail implements DataProtocol {
    /**
     * gameId is a String here, unlike the numeric ids of the other models.
     */
    private String gameId;
    private String gameName;
    private String gameUrl;
    private int gameOrient;
    private String imgUrl;
    private String ruleDesc;
    private PKBattleDetailItem[] items;

    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public int getGameOrient() {
        return gameOrient;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getRuleDesc() {
        return ruleDesc;
    }

    public PKBattleDetailItem[] getItems() {
        return items;
    }

    /**
     * Stores the given array itself, without a copy. A null array is stored too, and toString then
     * prints "null".
     */
    public void setItems(PKBattleDetailItem[] items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "PKBattleDetail{" +
                "gameId=" + gameId +
                ", gameName=" + gameName +
                ", gameUrl=" + gameUrl +
                ", gameOrient=" + gameOrient +
                ", imgUrl=" + imgUrl +
                ", ruleDesc=" + ruleDesc +
                ", items=" + Arrays.toString(items) +
                '}';
    }
}
