/*
 * Carries the addPower and power values that BottomDialog parses from the reward response and
 * posts.
 */
package com.lanmera.ui.activity.home.coinrace.model;

public class PowerReward {

    public int addPower;
    public int power;
}
