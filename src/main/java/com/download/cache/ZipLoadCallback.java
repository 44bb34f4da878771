/*
 * Receives loader events; ZipFileLoader passes byte counts through the task-count parameters, with
 * 1 as NTasks and 0 as sizeTasks.
 */
package com.download.cache;

import java.io.File;

public interface ZipLoadCallback {

    void onStart(int NTasks, int totalSizeBytes);

    void onProgress(File itemPath, int NFinishedTasks, int sizeTasks, int totalSizeBytes);

    void onFinish();

    void onError(ErrorCode code,String error);

    enum ErrorCode{
        LOAD_CONFIG_ERROR,
        PARSE_CONFIG_ERROR,
        LOAD_ITEM_ERROR,
    }
}
