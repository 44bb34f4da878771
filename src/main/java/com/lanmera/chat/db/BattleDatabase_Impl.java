package com.lanmera.chat.db;

import android.arch.b.b.d;
import android.arch.b.b.f;
import android.arch.b.b.h;

import java.util.HashMap;
import java.util.HashSet;

public class BattleDatabase_Impl extends BattleDatabase {
    /**
     * volatile, so the unlocked first read in battleDao() sees a fully built instance.
     */
    private volatile BattleDao battleDao;

    @Override
    protected android.arch.b.a.c b(android.arch.b.b.a_2 configuration) {
        // Schema version 1. The same hash is passed below and written into room_master_table, so
        // both must change together with the schema.
        h _openHelper = new h(configuration, new h.a_2(1) {
            @Override
            public void b(android.arch.b.a.b _db) {
                // session_id is the primary key, so a second row with an existing session_id makes
                // BattleDaoImpl's INSERT OR ABORT throw. Battle.label and Battle.updatedTime have
                // no column here.
                _db.c("CREATE TABLE IF NOT EXISTS `battle` (`session_id` TEXT NOT NULL, `opponent_id` INTEGER NOT NULL, `game_id` INTEGER NOT NULL, `status` INTEGER NOT NULL, `direction` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, PRIMARY KEY(`session_id`))");
                _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"644b46f63c57a21929fe23fb1291efcb\")");
            }

            @Override
            public void a(android.arch.b.a.b _db) {
                // Drops every battle row; nothing is carried over.
                _db.c("DROP TABLE IF EXISTS `battle`");
            }

            @Override
            protected void d(android.arch.b.a.b _db) {
                // b_3 may be null; otherwise every entry gets the same call, in list order.
                if (BattleDatabase_Impl.this.b_3 != null) {
                    int _size = BattleDatabase_Impl.this.b_3.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((f.b) BattleDatabase_Impl.this.b_3.get(_i)).a(_db);
                    }
                }
            }

            @Override
            public void c(android.arch.b.a.b _db) {
                BattleDatabase_Impl.this.a = _db;
                BattleDatabase_Impl.this.a(_db);
                if (BattleDatabase_Impl.this.b_3 != null) {
                    int _size = BattleDatabase_Impl.this.b_3.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((f.b) BattleDatabase_Impl.this.b_3.get(_i)).b(_db);
                    }
                }
            }

            @Override
            protected void e(android.arch.b.a.b _db) {
                // Expected schema: all six columns NOT NULL, session_id at primary-key position 1
                // and the others at 0, with no foreign keys or indices. Any mismatch with the
                // table on disk throws below, so edit this together with the CREATE statement.
                HashMap<String, android.arch.b.b.b.a_2.a_3> _columnsBattle = new HashMap<>(6);
                _columnsBattle.put("session_id", new android.arch.b.b.b.a_2.a_3("session_id", "TEXT", true, 1));
                _columnsBattle.put("opponent_id", new android.arch.b.b.b.a_2.a_3("opponent_id", "INTEGER", true, 0));
                _columnsBattle.put("game_id", new android.arch.b.b.b.a_2.a_3("game_id", "INTEGER", true, 0));
                _columnsBattle.put("status", new android.arch.b.b.b.a_2.a_3("status", "INTEGER", true, 0));
                _columnsBattle.put("direction", new android.arch.b.b.b.a_2.a_3("direction", "INTEGER", true, 0));
                _columnsBattle.put("create_time", new android.arch.b.b.b.a_2.a_3("create_time", "INTEGER", true, 0));
                HashSet<android.arch.b.b.b.a_2.b> _foreignKeysBattle = new HashSet<>(0);
                HashSet<android.arch.b.b.b.a_2.d> _indicesBattle = new HashSet<>(0);
                android.arch.b.b.b.a_2 _infoBattle = new android.arch.b.b.b.a_2("battle", _columnsBattle, _foreignKeysBattle, _indicesBattle);
                android.arch.b.b.b.a_2 _existingBattle = android.arch.b.b.b.a_2.a(_db, "battle");
                if (!_infoBattle.equals(_existingBattle)) {
                    throw new IllegalStateException("Migration didn't properly handle battle(com.lanmera.chat.db.GameBattle).\n Expected:\n" + _infoBattle + "\n Found:\n" + _existingBattle);
                }
            }
        }, "644b46f63c57a21929fe23fb1291efcb");
        android.arch.b.a.c.b _sqliteConfig = android.arch.b.a.c.b.a(configuration.b).a(configuration.c).a(_openHelper).a();
        return configuration.a.a(_sqliteConfig);
    }

    @Override
    protected d c() {
        // Only the battle table is listed here.
        return new d(this, "battle");
    }

    @Override
    public BattleDao battleDao() {
        // The first read skips the lock once the field is set. The re-check inside the lock stops
        // two threads from each building a BattleDaoImpl.
        if (this.battleDao != null) {
            return this.battleDao;
        }
        synchronized (this) {
            if (this.battleDao == null) {
                this.battleDao = new BattleDaoImpl(this);
            }
            BattleDao battleDao = this.battleDao;
            return battleDao;
        }
    }
}
