package com.download.cache;

import java.io.File;

/**
 * A loader made by ZipCacheManager.createTask; startDownload runs it.
 */
public abstract class BaseLoader {

    public abstract void startDownload();

    /**
     * Makes the folders that hold the archive, its temp file and the version marker.
     */
    protected void prepareCacheDir(String baseDir, String markerPath) {
        File dir = new File(baseDir);
        if (!dir.exists()) dir.mkdirs();
        File markerDir = new File(markerPath).getParentFile();
        if (markerDir != null && !markerDir.exists()) markerDir.mkdirs();
    }
}
