/*
 * Logs under its own tag, then runs BattleActivity4's onCreate unchanged, so all battle behaviour
 * is inherited.
 */
package com.lanmera.ui.activity;

import android.os.Bundle;

import com.lanmera.common.util.Logger;

public class BattleActivity5 extends BattleActivity4 {

    private static final String TAG  = "BattleActivity5";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Logger.log(TAG, "onCreate() : the logic same as " + BattleActivity4.class.getSimpleName());

        super.onCreate(savedInstanceState);
    }
}
