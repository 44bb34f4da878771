package com.lanmera.chat.db;

import android.arch.b.b.b_2;
import android.arch.b.b.f;
import android.arch.b.b.i;
import android.arch.b.b.j;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps Battle to the battle table. label and updatedTime are never written and never read back.
 */
public class BattleDaoImpl implements BattleDao {
    private final f __db;
    private final android.arch.b.b.c __insertionAdapterOfBattle;
    private final b_2 __updateAdapterOfBattle;
    private final j __preparedStmtOfDeleteAll;

    public BattleDaoImpl(f __db) {
        this.__db = __db;
        this.__insertionAdapterOfBattle = new android.arch.b.b.c<Battle>(__db) {
            @Override
            public String a() {
                // OR ABORT: an existing session_id makes the insert throw, so h() is skipped.
                return "INSERT OR ABORT INTO `battle`(`session_id`,`opponent_id`,`game_id`,`status`,`direction`,`create_time`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void a(android.arch.b.a.f stmt, Battle value) {
                // A null sessionId binds NULL, which the NOT NULL key column rejects, so the
                // insert throws.
                if (value.sessionId == null) {
                    stmt.a(1);
                } else {
                    stmt.a(1, value.sessionId);
                }
                stmt.a(2, value.opponentId);
                stmt.a(3, value.gameId);
                stmt.a(4, value.status);
                stmt.a(5, value.direction);
                stmt.a(6, value.createTime);
            }
        };
        this.__updateAdapterOfBattle = new b_2<Battle>(__db) {
            @Override
            public String a() {
                // Rows are matched by session_id, so an update cannot change a battle's session
                // id. A Battle with no stored row matches nothing.
                return "UPDATE OR ABORT `battle` SET `session_id` = ?,`opponent_id` = ?,`game_id` = ?,`status` = ?,`direction` = ?,`create_time` = ? WHERE `session_id` = ?";
            }

            @Override
            public void a(android.arch.b.a.f stmt, Battle value) {
                if (value.sessionId == null) {
                    stmt.a(1);
                } else {
                    stmt.a(1, value.sessionId);
                }
                stmt.a(2, value.opponentId);
                stmt.a(3, value.gameId);
                stmt.a(4, value.status);
                stmt.a(5, value.direction);
                stmt.a(6, value.createTime);
                // Parameter 7 is the WHERE key and must carry the same value as parameter 1.
                if (value.sessionId == null) {
                    stmt.a(7);
                } else {
                    stmt.a(7, value.sessionId);
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new j(__db) {
            @Override
            public String a() {
                return "DELETE FROM battle";
            }
        };
    }

    @Override
    public long insert(Battle charge) {
        // Every write is wrapped in f() and g(). h() runs only when the write returns normally,
        // and g() always runs in finally.
        this.__db.f();
        try {
            long _result = this.__insertionAdapterOfBattle.a(charge);
            this.__db.h();
            return _result;
        } finally {
            this.__db.g();
        }
    }

    @Override
    public long[] insertAll(List<Battle> charge) {
        this.__db.f();
        try {
            // One bracket covers the whole list, so a throw on any row skips h() for all of them.
            long[] _result = this.__insertionAdapterOfBattle.a(charge);
            this.__db.h();
            return _result;
        } finally {
            this.__db.g();
        }
    }

    @Override
    public void update(Battle... charge) {
        this.__db.f();
        try {
            this.__updateAdapterOfBattle.a(charge);
            this.__db.h();
        } finally {
            this.__db.g();
        }
    }

    @Override
    public void updateAll(List<Battle> charges) {
        this.__db.f();
        try {
            this.__updateAdapterOfBattle.a(charges);
            this.__db.h();
        } finally {
            this.__db.g();
        }
    }

    @Override
    public void deleteAll() {
        // The statement is taken before f() and handed back with a(_stmt) in finally, after g(),
        // on both paths.
        android.arch.b.a.f _stmt = this.__preparedStmtOfDeleteAll.c();
        this.__db.f();
        try {
            _stmt.a();
            this.__db.h();
        } finally {
            this.__db.g();
            this.__preparedStmtOfDeleteAll.a(_stmt);
        }
    }

    @Override
    public List<Battle> findByOpponentBefore(long opponentId, long before) {
        // The bound is strict. If the previous page's oldest createTime was 1000, passing 1000
        // gives the next 10 rows without repeating it. Other rows with exactly 1000 are skipped as
        // well.
        i _statement = i.a("SELECT * FROM battle WHERE opponent_id = ? AND create_time < ? ORDER BY create_time DESC LIMIT 10", 2);
        _statement.a(1, opponentId);
        _statement.a(2, before);
        Cursor _cursor = this.__db.a(_statement);
        try {
            int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("session_id");
            int _cursorIndexOfOpponentId = _cursor.getColumnIndexOrThrow("opponent_id");
            int _cursorIndexOfGameId = _cursor.getColumnIndexOrThrow("game_id");
            int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            int _cursorIndexOfDirection = _cursor.getColumnIndexOrThrow("direction");
            int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
            // An empty result gives an empty list, never null.
            List<Battle> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                Battle _item = new Battle();
                _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
                _item.opponentId = _cursor.getLong(_cursorIndexOfOpponentId);
                _item.gameId = _cursor.getInt(_cursorIndexOfGameId);
                _item.status = _cursor.getInt(_cursorIndexOfStatus);
                _item.direction = _cursor.getInt(_cursorIndexOfDirection);
                _item.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and _statement.b() runs on every path, including a throw while
            // reading.
            _cursor.close();
            _statement.b();
        }
    }

    @Override
    public List<Battle> findByOpponentId(long opponentId) {
        // Same row mapping as findByOpponentBefore, without the time bound.
        i _statement = i.a("SELECT * FROM battle WHERE opponent_id = ? ORDER BY create_time DESC LIMIT 10", 1);
        _statement.a(1, opponentId);
        Cursor _cursor = this.__db.a(_statement);
        try {
            int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("session_id");
            int _cursorIndexOfOpponentId = _cursor.getColumnIndexOrThrow("opponent_id");
            int _cursorIndexOfGameId = _cursor.getColumnIndexOrThrow("game_id");
            int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            int _cursorIndexOfDirection = _cursor.getColumnIndexOrThrow("direction");
            int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
            List<Battle> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                Battle _item = new Battle();
                _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
                _item.opponentId = _cursor.getLong(_cursorIndexOfOpponentId);
                _item.gameId = _cursor.getInt(_cursorIndexOfGameId);
                _item.status = _cursor.getInt(_cursorIndexOfStatus);
                _item.direction = _cursor.getInt(_cursorIndexOfDirection);
                _item.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.b();
        }
    }

    @Override
    public Battle findBattle(long opponentId, String sessionId) {
        // Matching opponent_id as well as the key returns null when the session belongs to another
        // opponent. session_id is unique, so at most one row exists.
        i _statement = i.a("SELECT * FROM battle WHERE opponent_id = ? AND session_id = ?", 2);
        _statement.a(1, opponentId);
        // `= NULL` never matches in SQL, so a null sessionId always yields null.
        if (sessionId == null) {
            _statement.a(2);
        } else {
            _statement.a(2, sessionId);
        }
        Cursor _cursor = this.__db.a(_statement);
        try {
            int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("session_id");
            int _cursorIndexOfOpponentId = _cursor.getColumnIndexOrThrow("opponent_id");
            int _cursorIndexOfGameId = _cursor.getColumnIndexOrThrow("game_id");
            int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            int _cursorIndexOfDirection = _cursor.getColumnIndexOrThrow("direction");
            int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
            Battle _result = null;
            if (_cursor.moveToFirst()) {
                _result = new Battle();
                _result.sessionId = _cursor.getString(_cursorIndexOfSessionId);
                _result.opponentId = _cursor.getLong(_cursorIndexOfOpponentId);
                _result.gameId = _cursor.getInt(_cursorIndexOfGameId);
                _result.status = _cursor.getInt(_cursorIndexOfStatus);
                _result.direction = _cursor.getInt(_cursorIndexOfDirection);
                _result.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.b();
        }
    }
}
