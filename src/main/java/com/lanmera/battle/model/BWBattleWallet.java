package com.lanmera.battle.model;

import com.lanmera.base.api.DataProtocol;

/**
 * The user's money in mini million battles, in yuan.
 */
public class BWBattleWallet implements DataProtocol {
    private double totalBonus;
    private double cashBonus;

    public double getTotalBonus() {
        return totalBonus;
    }

    public double getCashBonus() {
        return cashBonus;
    }
}
