/*
 * One player of a mini million battle room. The getter getuId keeps the lower-case u of the field
 * uId.
 */
package com.lanmera.battle.model;

import com.lanmera.base.api.DataProtocol;

/**
 * A player of a mini million battle room.
 */
public class BWBattlePlayer implements DataProtocol {
    private long uId;
    private String name;
    private String avatar;
    private int age;
    private int sex;

    public long getuId() {
        return uId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getAge() {
        return age;
    }

    public int getSex() {
        return sex;
    }
}
