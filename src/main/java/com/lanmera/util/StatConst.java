package com.lanmera.util;

/**
 * Values of the statistics events.
 */
public interface StatConst {

    /**
     * The battle_type values, as the battle types of BattleManager2.
     */
    interface BattleType {
        /**
         * A coin battle against a player (battle type 2).
         */
        String HUMAN_AI = String.valueOf(2);
        /**
         * A coin battle through the match screen (battle type 8).
         */
        String ROBOT_AI_NEW = String.valueOf(8);
    }
}
