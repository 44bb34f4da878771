package com.lanmera.battle.model;

import com.lanmera.base.api.DataProtocol;

/**
 * A player of a battle result and the score made.
 */
public class BattleResultUserInfo implements DataProtocol {
    private long userId;
    private String nickName;
    private String avatar;
    private int score;

    public long getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getScore() {
        return score;
    }
}
