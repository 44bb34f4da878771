/*
 * Answers storage questions: whether a path lies outside the app's data directory, and how many
 * bytes are free on external and on data storage, each from StatFs block counts.
 */
package com.calrovo.common.filetransfer.c;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtils {

    /**
     * True when the path lies outside the app's internal data directory, i.e. on external storage.
     */
    public static boolean isOutsideFilesDir(Context context, String path) {
        String dataDir = context.getApplicationInfo().dataDir;
        // Compares by string prefix on the absolute path; a null path or a null data directory
        // counts as not outside.
        return path != null && dataDir != null && !new File(path).getAbsolutePath().startsWith(dataDir);
    }

    public static long getExternalAvailableBytes() {
        return getAvailableBytes(Environment.getExternalStorageDirectory());
    }

    public static long getDataAvailableBytes() {
        return getAvailableBytes(Environment.getDataDirectory());
    }

    private static long getAvailableBytes(File dir) {
        StatFs stat = new StatFs(dir.getPath());
        // Free blocks times block size, e.g. 1000 blocks of 4096 bytes give 4096000 bytes.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }
}
