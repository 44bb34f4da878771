/*
 * Implements BattleDao over a RoomDatabase by binding Battle fields to SQL parameters and mapping
 * cursor rows back into Battle objects. The constructor builds one insert adapter, one update
 * adapter and one delete statement, and every write reuses them inside its own transaction on that
 * database. Reads acquire a pooled RoomSQLiteQuery, run it without a transaction, and always close
 * the cursor and release the query. Only sessionId, opponentId, gameId, status, direction and
 * createTime go to and from the table; label and updatedTime are never written or read back.
 */
package com.lanmera.chat.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class BattleDaoImpl implements BattleDao {
    /**
     * The database that the adapters are bound to; it supplies the transactions and the query
     * method used by reads.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfBattle;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfBattle;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Builds the three statement holders once per DAO; each supplies its SQL through createQuery
     * and reuses its compiled statement between calls when that statement is free.
     */
    public BattleDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBattle = new EntityInsertionAdapter<Battle>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT: an existing session_id makes the insert throw, so setTransactionSuccessful() is skipped.
                return "INSERT OR ABORT INTO `battle`(`session_id`,`opponent_id`,`game_id`,`status`,`direction`,`create_time`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Battle value) {
                // session_id is declared NOT NULL, so a null sessionId is bound as NULL and SQLite
                // rejects the row with a constraint error.
                if (value.sessionId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.sessionId);
                }
                // The int fields are widened to long for binding; SQLite stores them as INTEGER
                // either way.
                stmt.bindLong(2, value.opponentId);
                stmt.bindLong(3, value.gameId);
                stmt.bindLong(4, value.status);
                stmt.bindLong(5, value.direction);
                stmt.bindLong(6, value.createTime);
            }
        };
        this.__updateAdapterOfBattle = new EntityDeletionOrUpdateAdapter<Battle>(__db) {
            @Override
            public String createQuery() {
                // Parameter 7 is the WHERE key, so the row is found by the Battle's current
                // sessionId, and setting session_id to that same value leaves the key unchanged.
                return "UPDATE OR ABORT `battle` SET `session_id` = ?,`opponent_id` = ?,`game_id` = ?,`status` = ?,`direction` = ?,`create_time` = ? WHERE `session_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Battle value) {
                if (value.sessionId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.sessionId);
                }
                stmt.bindLong(2, value.opponentId);
                stmt.bindLong(3, value.gameId);
                stmt.bindLong(4, value.status);
                stmt.bindLong(5, value.direction);
                stmt.bindLong(6, value.createTime);
                // With a null sessionId, WHERE session_id = NULL is never true in SQL, so the
                // update matches no row and nothing changes.
                if (value.sessionId == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.sessionId);
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM battle";
            }
        };
    }

    @Override
    public long insert(Battle charge) {
        // Every write is wrapped in beginTransaction() and endTransaction(). setTransactionSuccessful()
        // runs only when the write returns normally, and endTransaction() always runs in finally.
        this.__db.beginTransaction();
        try {
            // insertAndReturnId returns SQLite's rowid for the new row. Because session_id is a
            // TEXT key, the table also keeps a separate integer rowid, and that rowid is what the
            // caller gets, not the session id.
            long _result = this.__insertionAdapterOfBattle.insertAndReturnId(charge);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public long[] insertAll(List<Battle> charge) {
        this.__db.beginTransaction();
        // The returned array holds one rowid per element of charge, in list order; an empty list
        // gives an empty array and still commits.
        try {
            // One bracket covers the whole list, so a throw on any row skips setTransactionSuccessful()
            // for all of them.
            long[] _result = this.__insertionAdapterOfBattle.insertAndReturnIdsArray(charge);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void update(Battle... charge) {
        this.__db.beginTransaction();
        try {
            // handleMultiple runs the update once per element and sums the affected rows. The sum
            // is discarded here, so a Battle whose sessionId matches no row changes nothing and
            // raises no error.
            this.__updateAdapterOfBattle.handleMultiple(charge);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void updateAll(List<Battle> charges) {
        this.__db.beginTransaction();
        try {
            // Works like update(Battle...) but takes a List; an empty list commits an empty
            // transaction.
            this.__updateAdapterOfBattle.handleMultiple(charges);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The statement is taken before beginTransaction() and handed back with release(_stmt) in
        // finally, after endTransaction(), on both paths.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            // Removes every row of battle; the table and its schema stay.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<Battle> findByOpponentBefore(long opponentId, long before) {
        // Returns at most 10 rows for one opponent that are strictly older than before, newest
        // first. For create_time values 5, 8 and 12 with before = 12, the result is [8, 5].
        // Passing the last row's createTime as the next before pages further back, but any row
        // with exactly that create_time is left out of the next page.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM battle WHERE opponent_id = ? AND create_time < ? ORDER BY create_time DESC LIMIT 10", 2);
        _statement.bindLong(1, opponentId);
        _statement.bindLong(2, before);
        Cursor _cursor = this.__db.query(_statement);
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks a column,
            // instead of returning -1.
            int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("session_id");
            int _cursorIndexOfOpponentId = _cursor.getColumnIndexOrThrow("opponent_id");
            int _cursorIndexOfGameId = _cursor.getColumnIndexOrThrow("game_id");
            int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            int _cursorIndexOfDirection = _cursor.getColumnIndexOrThrow("direction");
            int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
            // Presizes the list from the row count, which the LIMIT caps at 10.
            List<Battle> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Each row gets a fresh Battle; label and updatedTime keep their defaults of null
                // and 0.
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
            // The cursor is closed and _statement.release() runs on every path, including a throw while
            // reading.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Battle> findByOpponentId(long opponentId) {
        // Uses the same mapping as findByOpponentBefore but with no time bound: it returns the 10
        // most recent battles of opponentId, or an empty list if there are none.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM battle WHERE opponent_id = ? ORDER BY create_time DESC LIMIT 10", 1);
        _statement.bindLong(1, opponentId);
        Cursor _cursor = this.__db.query(_statement);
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
            _statement.release();
        }
    }

    @Override
    public Battle findBattle(long opponentId, String sessionId) {
        // session_id is the primary key, so at most one row can match. The opponent_id condition
        // also makes the query return nothing when that session belongs to a different opponent.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM battle WHERE opponent_id = ? AND session_id = ?", 2);
        _statement.bindLong(1, opponentId);
        // A null sessionId is bound as NULL, and = NULL never matches, so the method then returns
        // null.
        if (sessionId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, sessionId);
        }
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("session_id");
            int _cursorIndexOfOpponentId = _cursor.getColumnIndexOrThrow("opponent_id");
            int _cursorIndexOfGameId = _cursor.getColumnIndexOrThrow("game_id");
            int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            int _cursorIndexOfDirection = _cursor.getColumnIndexOrThrow("direction");
            int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
            Battle _result = null;
            // moveToFirst is false on an empty cursor, which leaves _result null.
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
            _statement.release();
        }
    }
}
