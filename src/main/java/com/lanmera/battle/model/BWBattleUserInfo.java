package com.lanmera.battle.model;

import com.lanmera.base.api.DataProtocol;

import java.util.Arrays;

/**
 * The players of a mini million battle room; uId is the asking user.
 */
public class BWBattleUserInfo implements DataProtocol {
    private long uId;
    private BWBattlePlayer[] list;

    public long getuId() {
        return uId;
    }

    public BWBattlePlayer[] getList() {
        return list;
    }

    @Override
    public String toString() {
        return "BWBattleUserInfo{" +
                "uId=" + uId +
                ", list=" + Arrays.toString(list) +
                '}';
    }
}
