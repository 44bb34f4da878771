/*
 * Holds a single-game result: game info, the user's own rank entry and an array of rank entries.
 * getUserRankList returns the stored array itself, so a caller's changes to its elements are seen
 * here. The array stays null until it is set.
 */
package com.lanmera.battle.model;

import com.lanmera.base.api.DataProtocol;

public class SingleGameBattleResult implements DataProtocol {
    private SingleGameBattleResultGameInfo gameInfo;
    private UserRankInfo userRankInfo;
    private UserRankInfo[] userRankList;
    public UserRankInfo getUserRankInfo() {
        return userRankInfo;
    }

    public void setUserRankInfo(UserRankInfo userRankInfo) {
        this.userRankInfo = userRankInfo;
    }

    public SingleGameBattleResultGameInfo getGameInfo() {
        return gameInfo;
    }

    public void setGameInfo(SingleGameBattleResultGameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    public UserRankInfo[] getUserRankList() {
        return userRankList;
    }

    public void setUserRankList(UserRankInfo[] userRankList) {
        this.userRankList = userRankList;
    }
}
