/*
 * Reads and writes download task records through the content resolver instead of opening the
 * database itself, translating each TaskInfo to and from the columns of the downloadtasks table.
 * Every call targets one URI built from the host package name, which MiFileTransferProvider
 * serves. Update and delete match rows by their url column, so url acts as the record key. Insert
 * does nothing to stop a second row with the same url.
 */
package com.calrovo.common.filetransfer.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.calrovo.common.filetransfer.core.TaskInfo;

import java.util.ArrayList;

public class DownloadTaskClient
{
    private ContentResolver resolver;
    private Uri baseUri;
    public DownloadTaskClient(Context context)
    {
        this.resolver = context.getContentResolver();
        baseUri = Uri.withAppendedPath(Uri.parse(String.format("content://%s.%s", context.getPackageName(), "mi_filetransfer")), "downloadtasks");
    }

    public Uri insertTask(TaskInfo info)
    {
        return resolver.insert(baseUri, buildValues(info));
    }

    public int update(TaskInfo info)
    {
        String s[] = {
                info.getUrl()
        };
        // Overwrites every row whose url equals the task's url and returns how many matched, so 0
        // means no stored row had that url; columns that buildValues leaves out keep their stored
        // values.
        return resolver.update(baseUri, buildValues(info), "url=?", s);
    }

    public void delete(TaskInfo info)
    {
        try{
            String s[] = {
                    info.getUrl()
            };
            // Failures are printed and swallowed, so the caller cannot tell whether a row was
            // removed.
            resolver.delete(baseUri, "url=?", s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<TaskInfo> getAllTasks()
    {
        ArrayList<TaskInfo> arraylist = new ArrayList<>();
        try
        {
            // No selection and no sort order, so every stored task comes back in whatever order
            // the provider's query yields.
            Cursor cursor = resolver.query(baseUri, TaskTableSchema.COLUMNS, null, null, null);
            if(cursor != null)
            {
                for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
                    arraylist.add(cursorToTask(cursor));
                cursor.close();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        // Empty rather than null when the cursor is null or the query throws.
        return arraylist;
    }

    public TaskInfo cursorToTask(Cursor cursor)
    {
        // Expects a cursor positioned on a row whose projection includes these columns, as
        // TaskTableSchema.COLUMNS does; _ID is not read. Some columns feed setters of other names,
        // such as statuscode into setProgress and nettype into setPriority, matching how
        // buildValues writes them.
        TaskInfo info = new TaskInfo();
        info.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        info.setFilePath(cursor.getString(cursor.getColumnIndex("destfile")));
        info.setMaxRedirects(cursor.getInt(cursor.getColumnIndex("maxretry")));
        info.setMd5(cursor.getString(cursor.getColumnIndex("md5")));
        info.setPriority(cursor.getInt(cursor.getColumnIndex("nettype")));
        info.setBytesDone(cursor.getLong(cursor.getColumnIndex("readbyte")));
        info.setProgress(cursor.getInt(cursor.getColumnIndex("statuscode")));
        info.setState(cursor.getInt(cursor.getColumnIndex("state")));
        info.setTotalBytes(cursor.getLong(cursor.getColumnIndex("totalbyte")));
        info.setType(cursor.getInt(cursor.getColumnIndex("requesttype")));
        info.setRetryCount(cursor.getInt(cursor.getColumnIndex("retrycount")));
        info.setErrorMessage(cursor.getString(cursor.getColumnIndex("extra")));
        info.setHeaderString(cursor.getString(cursor.getColumnIndex("headers")));
        info.setStartTime(cursor.getLong(cursor.getColumnIndex("createtimestamp")));
        info.setFinishTime(cursor.getLong(cursor.getColumnIndex("finishtimestamp")));
        info.setDeviceInfo(cursor.getString(cursor.getColumnIndex("process")));
        return info;
    }

    private ContentValues buildValues(TaskInfo info)
    {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("url", info.getUrl());
        contentvalues.put("destfile", info.getFilePath());
        // Empty text fields are left out, so an update keeps the column's stored text and an
        // insert leaves it NULL instead of writing an empty string.
        if(!TextUtils.isEmpty(info.getDeviceInfo()))
            contentvalues.put("process", info.getDeviceInfo());
        if(!TextUtils.isEmpty(info.getErrorMessage()))
            contentvalues.put("extra", info.getErrorMessage());
        if(!TextUtils.isEmpty(info.getHeaderString()))
            contentvalues.put("headers", info.getHeaderString());
        contentvalues.put("maxretry", Integer.valueOf(info.getMaxRedirects()));
        if(!TextUtils.isEmpty(info.getMd5()))
            contentvalues.put("md5", info.getMd5());
        contentvalues.put("nettype", Integer.valueOf(info.getPriority()));
        contentvalues.put("readbyte", Long.valueOf(info.getBytesDone()));
        contentvalues.put("state", Integer.valueOf(info.getState()));
        contentvalues.put("statuscode", Integer.valueOf(info.getProgress()));
        contentvalues.put("totalbyte", Long.valueOf(info.getTotalBytes()));
        contentvalues.put("requesttype", Integer.valueOf(info.getType()));
        contentvalues.put("retrycount", Integer.valueOf(info.getRetryCount()));
        contentvalues.put("createtimestamp", Long.valueOf(info.getStartTime()));
        contentvalues.put("finishtimestamp", Long.valueOf(info.getFinishTime()));
        return contentvalues;
    }
}
