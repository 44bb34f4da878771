/*
 * A player profile from the server: id, nickname, avatar address, age, gender code, a friendship
 * code and whether the player is a robot. Every field is read only through its getter.
 */
package com.lanmera.battle.model;

import com.lanmera.base.api.DataProtocol;

/**
 * A player as the server sends it; friendStatus 3 means friends.
 */
public class ServerPlayer implements DataProtocol {
    private long userId;
    private String nickName;
    private String avatar;
    private int age;
    private int gender;
    private int friendStatus;
    /**
     * robot is false when the server leaves it out.
     */
    private boolean robot;

    public long getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getAge() {
        return age;
    }

    public int getGender() {
        return gender;
    }

    public int getFriendStatus() {
        return friendStatus;
    }

    public boolean isRobot() {
        return robot;
    }
}
