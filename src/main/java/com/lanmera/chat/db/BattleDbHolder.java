/*
 * Builds the app's Room database only when it is first asked for, then hands the same instance to
 * every caller.
 */
package com.lanmera.chat.db;

import android.arch.persistence.room.Room;
import android.content.Context;

/**
 * Holds the one BattleDatabase of the app, in the file chat.db.
 */
public class BattleDbHolder {
    public static final String DB_NAME = "chat.db";

    private static volatile BattleDatabase database;

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock, and the second
     * check stops two threads from both building a database. The application context keeps no
     * activity alive.
     */
    public static BattleDatabase get(Context context) {
        if (database == null) {
            synchronized (BattleDbHolder.class) {
                if (database == null) {
                    database = Room.databaseBuilder(context.getApplicationContext(), BattleDatabase.class, DB_NAME).build();
                }
            }
        }
        return database;
    }
}
