/*
 * Concrete BattleDatabase that gives Room the battle table's schema and hands out a single
 * BattleDaoImpl. createOpenHelper wraps a schema delegate in a RoomOpenHelper, which creates,
 * validates and opens the file, then records the open database and starts invalidation tracking.
 * createInvalidationTracker names battle as the one observed table, and clearAllTables empties it
 * inside a transaction. battleDao creates the DAO lazily under a lock, so all callers share one
 * instance.
 */
package com.lanmera.chat.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class BattleDatabase_Impl extends BattleDatabase {
    private volatile BattleDao battleDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate version 1 is the schema version. The identity string passed after the delegate
        // is the same value that createAllTables writes into room_master_table, so RoomOpenHelper
        // can compare the two when an existing file opens.
        RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Runs only for a new database file, and IF NOT EXISTS makes it harmless if the
                // table already exists. session_id alone is the primary key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `battle` (`session_id` TEXT NOT NULL, `opponent_id` INTEGER NOT NULL, `game_id` INTEGER NOT NULL, `status` INTEGER NOT NULL, `direction` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, PRIMARY KEY(`session_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single identity row with id 42 and overwrites any
                // earlier one.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"644b46f63c57a21929fe23fb1291efcb\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops only battle; room_master_table stays.
                _db.execSQL("DROP TABLE IF EXISTS `battle`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks may be null; otherwise every entry gets the same call, in list order.
                if (BattleDatabase_Impl.this.mCallbacks != null) {
                    int _size = BattleDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) BattleDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set before invalidation tracking starts and before any user
                // callback runs, so both see the open database.
                BattleDatabase_Impl.this.mDatabase = _db;
                BattleDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (BattleDatabase_Impl.this.mCallbacks != null) {
                    int _size = BattleDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) BattleDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Describes the expected battle table. Each Column gives the name, the type, the
                // NOT NULL flag and the primary key position, where 1 marks session_id as the
                // first and only key column and 0 means the column is not part of the key.
                HashMap<String, TableInfo.Column> _columnsBattle = new HashMap<>(6);
                _columnsBattle.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 1));
                _columnsBattle.put("opponent_id", new TableInfo.Column("opponent_id", "INTEGER", true, 0));
                _columnsBattle.put("game_id", new TableInfo.Column("game_id", "INTEGER", true, 0));
                _columnsBattle.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
                _columnsBattle.put("direction", new TableInfo.Column("direction", "INTEGER", true, 0));
                _columnsBattle.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysBattle = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesBattle = new HashSet<>(0);
                TableInfo _infoBattle = new TableInfo("battle", _columnsBattle, _foreignKeysBattle, _indicesBattle);
                // Reads the table as it exists after migrations; a missing or extra column, or a
                // changed type, nullability or key position, makes the two descriptions differ.
                TableInfo _existingBattle = TableInfo.read(_db, "battle");
                if (!_infoBattle.equals(_existingBattle)) {
                    // Failing here stops the database from opening, so it never runs with a schema
                    // the DAO does not expect.
                    throw new IllegalStateException("Migration didn't properly handle battle(com.lanmera.chat.db.Battle).\n Expected:\n" + _infoBattle + "\n Found:\n" + _existingBattle);
                }
            }
        }, "644b46f63c57a21929fe23fb1291efcb");
        // The RoomOpenHelper becomes the callback of the platform helper, which the configured
        // factory builds for the configured file name.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper).build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only battle is observed, so only changes to it are reported to invalidation observers.
        return new InvalidationTracker(this, "battle");
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread, before any database work starts.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // DELETE empties the rows but keeps the table and room_master_table.
            _db.execSQL("DELETE FROM `battle`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public BattleDao battleDao() {
        // Fast path without locking; battleDao is volatile, so a DAO set by another thread is seen
        // fully built.
        if (this.battleDao != null) {
            return this.battleDao;
        }
        synchronized (this) {
            // Checked again under the lock, so two threads that race past the first check create
            // only one BattleDaoImpl.
            if (this.battleDao == null) {
                this.battleDao = new BattleDaoImpl(this);
            }
            BattleDao battleDao = this.battleDao;
            return battleDao;
        }
    }
}
