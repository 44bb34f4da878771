package com.lanmera.util;

/**
 * Constants shared by the battle screens.
 */
public interface Constants {

    /**
     * The battle_type values of the statistics.
     */
    interface BattleType {
        /**
         * A web game played in BattleActivity2 (game type 5).
         */
        String GAME_TYPE_PH = String.valueOf(5);
    }
}
