/*
 * Keeps unsent events in one SQLite table of content and timestamp rows, ordered by an
 * autoincrement id. save inserts a batch in one transaction; load reads the oldest rows and
 * remembers the row id of each event it returns; delete removes rows only for events that load
 * handed out. All three methods are synchronized on this storage.
 */
package com.xiaomi.statistic.sdk.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.statistic.sdk.EventStorage;
import com.xiaomi.statistic.sdk.StatEvent;
import com.xiaomi.statistic.sdk.StatNames;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stores events in an SQLite database named by StatNames.getStatDbName.
 */
public class LocalEventStorage extends SQLiteOpenHelper implements EventStorage {

    private static final String TABLE = "events";

    /**
     * Row ids of the loaded events, so delete removes exactly those rows.
     */
    private final Map<StatEvent, Long> rowIds = new WeakHashMap<StatEvent, Long>();

    public LocalEventStorage(Context context) {
        super(context, StatNames.getStatDbName(context), null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Version 1 schema; onUpgrade does nothing, so a higher version number would keep this
        // table unchanged.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " content TEXT, timestamp INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public synchronized void save(ArrayList<StatEvent> events) {
        SQLiteDatabase db = getWritableDatabase();
        // The transaction makes the batch all or nothing: if anything throws, endTransaction runs
        // without setTransactionSuccessful and every row of the batch is rolled back.
        db.beginTransaction();
        try {
            for (StatEvent event : events) {
                ContentValues values = new ContentValues();
                values.put("content", event.getContent());
                values.put("timestamp", event.getTimestamp());
                db.insert(TABLE, null, values);
                event.saved = true;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public synchronized ArrayList<StatEvent> load(int amount) {
        ArrayList<StatEvent> events = new ArrayList<StatEvent>();
        // A non-positive amount returns an empty list without touching the database, since the
        // amount would otherwise become the LIMIT text.
        if (amount <= 0) {
            return events;
        }
        // Ordering by _id returns the oldest rows first, and the limit caps the count: an amount
        // of 50 returns at most 50 rows.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"_id", "content", "timestamp"},
                null, null, null, null, "_id", String.valueOf(amount));
        try {
            while (cursor.moveToNext()) {
                StatEvent event = new StatEvent(cursor.getString(1));
                event.setTimestamp(cursor.getLong(2));
                event.saved = true;
                rowIds.put(event, cursor.getLong(0));
                events.add(event);
            }
        } finally {
            cursor.close();
        }
        return events;
    }

    @Override
    public synchronized void delete(ArrayList<StatEvent> events) {
        SQLiteDatabase db = getWritableDatabase();
        for (StatEvent event : events) {
            // remove both looks up the id and forgets it, so deleting the same event twice issues
            // only one SQL delete.
            Long id = rowIds.remove(event);
            if (id != null) {
                db.delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
            }
        }
    }
}
