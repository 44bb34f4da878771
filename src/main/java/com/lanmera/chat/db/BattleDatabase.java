package com.lanmera.chat.db;

import android.arch.b.b.f;

public abstract class BattleDatabase extends f {

    /**
     * BattleDatabase_Impl creates this once and returns the same instance afterwards.
     */
    public abstract BattleDao battleDao();

}
