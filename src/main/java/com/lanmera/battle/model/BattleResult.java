/*
 * Gathers one battle's outcome from separate parts: images, score info, game info, the user's rank
 * and the user info of both sides, each held by reference. Getters return the stored objects, so
 * each part is null until its setter runs, and changes made through a returned object show up
 * here.
 */
package com.lanmera.battle.model;

import com.lanmera.base.api.DataProtocol;

public class BattleResult implements DataProtocol {
    private BattleResultImage images;
    private BattleResultScoreInfo scoreInfo;
    private BattleResultGameInfo gameInfo;
    private UserRankInfo userRankInfo;
    private BattleResultUserInfo userInfo;
    /**
     * Public, unlike the other fields, so it can be read or replaced directly as well as through
     * getOpUserInfo and setOpUserInfo; both paths reach the same field.
     */
    public BattleResultUserInfo opUserInfo;

    public BattleResultImage getImages() {
        return images;
    }

    public void setImages(BattleResultImage images) {
        this.images = images;
    }

    public BattleResultScoreInfo getScoreInfo() {
        return scoreInfo;
    }

    public void setScoreInfo(BattleResultScoreInfo scoreInfo) {
        this.scoreInfo = scoreInfo;
    }

    public BattleResultGameInfo getGameInfo() {
        return gameInfo;
    }

    public void setGameInfo(BattleResultGameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    public UserRankInfo getUserRankInfo() {
        return userRankInfo;
    }

    public void setUserRankInfo(UserRankInfo userRankInfo) {
        this.userRankInfo = userRankInfo;
    }

    public BattleResultUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(BattleResultUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public BattleResultUserInfo getOpUserInfo() {
        return opUserInfo;
    }

    public void setOpUserInfo(BattleResultUserInfo opUserInfo) {
        this.opUserInfo = opUserInfo;
    }
}
