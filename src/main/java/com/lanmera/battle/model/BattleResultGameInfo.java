/*
 * Names the game shown with a battle result, by id, name and icon address. The id is an int here,
 * while BWBattleDetail keeps a long.
 */
package com.lanmera.battle.model;

import com.lanmera.base.api.DataProtocol;

/**
 * The game of a battle result.
 */
public class BattleResultGameInfo implements DataProtocol {
    private int gameId;
    private String gameName;
    private String gameIcon;

    public int getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameIcon() {
        return gameIcon;
    }
}
