package com.lanmera.battle.model;

import com.lanmera.base.api.DataProtocol;

/**
 * The answer to a coin battle rollback: the coins given back and the coins held now.
 */
public class CoingameRollback implements DataProtocol {
    private int rollbackCoin;
    private int coin;

    public int getRollbackCoin() {
        return rollbackCoin;
    }

    public int getCoin() {
        return coin;
    }

    @Override
    public String toString() {
        return "CoingameRollback{" +
                "rollbackCoin=" + rollbackCoin +
                ", coin=" + coin +
                '}';
    }
}
