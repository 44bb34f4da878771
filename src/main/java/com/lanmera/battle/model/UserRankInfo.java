/*
 * Holds one user's entry in a game ranking: game and user ids, nickname, avatar URL, rank, whether
 * the user appears in the list, a numeric score, a unit and a score string. Fields are only stored
 * and returned. Nothing here builds gameScoreStr from gameScore and unit, or checks rank against
 * isInList.
 */
package com.lanmera.battle.model;

import com.lanmera.base.api.DataProtocol;

public class UserRankInfo implements DataProtocol {
    private int gameId;
    /**
     * An int here, while Player keeps userId as a long. Moving an id from Player to this class
     * needs a cast, which loses ids outside the int range.
     */
    private int userId;
    private String userNickName;
    private String headimgUrl;
    private int rank;
    private boolean isInList;
    private int gameScore;
    private String unit;
    private String gameScoreStr;

    public int getGameId() {
        return gameId;
    }

    public boolean isInList() {
        return isInList;
    }

    public void setInList(boolean inList) {
        isInList = inList;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getHeadimgUrl() {
        return headimgUrl;
    }

    public void setHeadimgUrl(String headimgUrl) {
        this.headimgUrl = headimgUrl;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getGameScore() {
        return gameScore;
    }

    public void setGameScore(int gameScore) {
        this.gameScore = gameScore;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getGameScoreStr() {
        return gameScoreStr;
    }

    public void setGameScoreStr(String gameScoreStr) {
        this.gameScoreStr = gameScoreStr;
    }
}
