package com.lanmera.battle.model;

import com.lanmera.base.api.DataProtocol;

/**
 * The bonus of a mini million battle, shared by the players who won every round.
 */
public class BWBattleBonusResult implements DataProtocol {
    private long bwId;
    private double bonus;
    private int winnerCount;

    public long getBwId() {
        return bwId;
    }

    public double getBonus() {
        return bonus;
    }

    public int getWinnerCount() {
        return winnerCount;
    }

    @Override
    public String toString() {
        return "BWBattleBonusResult{" +
                "bwId=" + bwId +
                ", bonus=" + bonus +
                ", winnerCount=" + winnerCount +
                '}';
    }
}
