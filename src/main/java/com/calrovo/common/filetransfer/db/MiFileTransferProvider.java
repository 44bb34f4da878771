/*
 * Serves the downloadtasks table as a content provider, passing each insert, query, update and
 * delete to the matching SQLiteDatabase call on one writable handle opened in onCreate. Every URI
 * maps to the same table, so the path a caller uses selects nothing.
 */
package com.calrovo.common.filetransfer.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.calrovo.common.filetransfer.c.FileTransferLog;

public class MiFileTransferProvider extends ContentProvider
{
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;

    public int delete(Uri uri, String s, String[] as)
    {
        int i = 0;
        String s1 = getTableName(uri);
        if(!TextUtils.isEmpty(s1))
            i = database.delete(s1, s, as);
        return i;
    }

    public String getType(Uri uri)
    {
        return null;
    }

    private String getTableName(Uri uri)
    {
        return "downloadtasks";
    }

    public Uri insert(Uri uri, ContentValues contentvalues)
    {
        String s = getTableName(uri);
        if(TextUtils.isEmpty(s))
            uri = null;
        else
        if(database.insert(s, null, contentvalues) == -1L)
            uri = null;
        return uri;
    }

    public boolean onCreate()
    {
        try {
            dbHelper = DatabaseHelper.getInstance(getContext());
            database = dbHelper.getWritableDatabase();
        } catch (Exception e) {
            FileTransferLog.error("FileTransfer", "onCreate Statistic Provider failed !! " + e.toString());
            // Returning false reports to the platform that the provider failed to start.
            return false;
        }
        return true;
    }

    public Cursor query(Uri uri, String[] as, String s, String[] as1, String s1)
    {
        String s2 = getTableName(uri);
        Cursor cursor;
        if(!TextUtils.isEmpty(s2))
            cursor = database.query(s2, as, s, as1, null, null, s1);
        else
            cursor = null;
        return cursor;
    }

    public int update(Uri uri, ContentValues contentvalues, String s, String[] as)
    {
        int j;
        String s2 = getTableName(uri);
        if(!TextUtils.isEmpty(s2))
            j = database.update(s2, contentvalues, s, as);
        else
            j = 0;
        return j;
    }
}
