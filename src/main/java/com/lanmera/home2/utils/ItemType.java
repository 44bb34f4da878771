/*
 * Pairs each kind of home list item with a fixed integer from 0 to 10, returned by getValue; the
 * numbers follow declaration order.
 */
package com.lanmera.home2.utils;

public enum ItemType {

    GAME_UNKNOWN(0),
    GAME_2L_ITEM(1),
    GAME_COMMON_TITLE(2),
    GAME_SINGLE(3),
    GAME_PRIX(4),
    GAME_RESOURCE(5),
    GAME_RESOURCE2(6),
    GAME_RANK_TITLE(7),

    GAME_RANk_TOP3(8),
    GAME_RANK_ITEM(9),
    GAME_RANK_BOTTOM(10);

    int value;

    ItemType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
