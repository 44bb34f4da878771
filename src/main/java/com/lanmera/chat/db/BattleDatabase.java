/*
 * Abstract Room database whose only DAO accessor returns a BattleDao.
 */
package com.lanmera.chat.db;

import android.arch.persistence.room.RoomDatabase;

public abstract class BattleDatabase extends RoomDatabase {

    public abstract BattleDao battleDao();

}
