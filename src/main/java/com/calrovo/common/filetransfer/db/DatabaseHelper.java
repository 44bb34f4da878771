/*
 * Opens and versions the SQLite database named filetransfer_database, which holds the
 * downloadtasks table, through one helper instance shared across the process. The table definition
 * comes from TaskTableSchema. Any schema version change, whether upgrade or downgrade, drops the
 * table and creates it again, so stored rows do not survive it. Opening and schema work all hold
 * the DatabaseHelper class lock, so threads calling them run one at a time.
 */
package com.calrovo.common.filetransfer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calrovo.common.filetransfer.c.FileTransferLog;

public class DatabaseHelper extends SQLiteOpenHelper
{
    /**
     * Passed to SQLiteOpenHelper as the schema version; raising it makes the next open run
     * onUpgrade, which rebuilds the table empty.
     */
    private static int DB_VERSION = 1;
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context, String s, android.database.sqlite.SQLiteDatabase.CursorFactory cursorfactory, int i)
    {
        super(context, s, cursorfactory, i);
    }

    private DatabaseHelper(Context context, String s, int i)
    {
        this(context, s, null, i);
    }

    private DatabaseHelper(Context context)
    {
        this(context, "filetransfer_database", DB_VERSION);
    }

    public static DatabaseHelper getInstance(Context context)
    {
        synchronized (DatabaseHelper.class) {
            // Only the context from the first call is kept; later calls get the same helper
            // whatever context they pass.
            if(instance == null)
                instance = new DatabaseHelper(context);
            return instance;
        }
    }

    public SQLiteDatabase getWritableDatabase()
    {
        synchronized (DatabaseHelper.class) {
            // Holding the class lock here keeps opening the database from overlapping with
            // getInstance or a running schema change.
            return super.getWritableDatabase();
        }
    }

    public SQLiteDatabase getReadableDatabase()
    {
        synchronized (DatabaseHelper.class) {
            return super.getReadableDatabase();
        }
    }

    public void onCreate(SQLiteDatabase sqlitedatabase)
    {
        FileTransferLog.debug("DBHelper", "onCreate");
        createTables(sqlitedatabase, false);
    }

    // When flag is set the existing table is dropped before it is created again; errors are ignored.
    private void createTables(SQLiteDatabase sqlitedatabase, boolean flag)
    {
        synchronized (DatabaseHelper.class) {
            if(flag) {
                try
                {
                    dropDownloadTable(sqlitedatabase);
                }
                catch(Exception exception) { }
            }
            FileTransferLog.debug("DBHelper", "try build pangu plugin database");
            try
            {
                sqlitedatabase.execSQL(TaskTableSchema.CREATE_TABLE_SQL);
            }
            catch(Exception exception) { }
        }
    }

    public void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j)
    {
        synchronized (DatabaseHelper.class) {
            FileTransferLog.info("DBHelper", (new StringBuilder("onUpgrade oldVersion:")).append(i).append(" newVersion:").append(j).toString());
            // Example: stored version 1 with DB_VERSION raised to 2 gives j=2 > i=1, so the table
            // is dropped and rebuilt.
            if(j > i)
                createTables(sqlitedatabase, true);
        }
    }

    public void onDowngrade(SQLiteDatabase sqlitedatabase, int i, int j)
    {
        synchronized (DatabaseHelper.class) {
            if(i > j)
                createTables(sqlitedatabase, true);
        }
    }

    private void dropTable(SQLiteDatabase sqlitedatabase, String s)
    {
        sqlitedatabase.execSQL((new StringBuilder("DROP TABLE IF EXISTS ")).append(s).toString());
    }

    private void dropDownloadTable(SQLiteDatabase sqlitedatabase)
    {
        dropTable(sqlitedatabase, "downloadtasks");
    }

}
