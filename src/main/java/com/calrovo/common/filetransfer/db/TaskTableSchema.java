/*
 * Column names and creation SQL for the downloadtasks table, used by DownloadTaskClient as its
 * query projection and by DatabaseHelper to build the table.
 */
package com.calrovo.common.filetransfer.db;

public class TaskTableSchema
{
    public static final String COLUMNS[] = {
        "_ID", "url", "nettype", "readbyte", "totalbyte", "md5", "headers", "destfile", "maxretry", "state", 
        "statuscode", "extra", "requesttype", "retrycount", "createtimestamp", "finishtimestamp", "process"
    };
    /**
     * Each name takes the type written after its %s: _ID is the autoincrement key, url, md5,
     * headers, destfile, extra and process are TEXT, and the rest are INTEGER.
     */
    static final String CREATE_TABLE_SQL = String.format("CREATE TABLE IF NOT EXISTS %s(%s INTEGER PRIMARY KEY AUTOINCREMENT, %s INTEGER,%s INTEGER, %s TEXT, %s INTEGER, %s INTEGER, %s INTEGER, %s TEXT, %s TEXT, %s TEXT, %s INTEGER, %s INTEGER, %s INTEGER, %s TEXT, %s INTEGER, %s INTEGER, %s TEXT)", new Object[] {
        "downloadtasks", "_ID", "requesttype", "retrycount", "url", "nettype", "readbyte", "totalbyte", "md5", "headers", 
        "destfile", "maxretry", "state", "statuscode", "extra", "createtimestamp", "finishtimestamp", "process"
    });

    public TaskTableSchema()
    {
    }

}
