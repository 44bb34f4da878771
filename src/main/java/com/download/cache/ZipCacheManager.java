package com.download.cache;

import android.content.Context;

import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * ZipCacheManager manages virtual cache mapped to files
 * All virtual cache files is empty, and have the same path pattern of corresponding original file
 * By checking a virtual cache file exists and don't have any contents, APP can detect whether a file corresponding to the cache is downloaded
 */
public class ZipCacheManager {

    /**
     * downloader doubles as the init flag: until init succeeds, isCached returns false and
     * createTask returns null.
     */
    private static FileDownloader downloader = null;
    private static String baseDir = null;
    private static final Object lock = new Object();
    private static List<BaseLoader> tasks = new ArrayList<>();

    /**
     * Initialize ZipCacheManager
     *
     * @param context context of the app
     * @param _baseDir path string for the base directory of virtual cache files
     * @return initialize succeeded or not
     */
    public static boolean init(Context context, String _baseDir) {
        // Only the first init with a non-null context takes effect; later calls return false and
        // keep the first baseDir.
        if (context != null && downloader == null) {
            FileDownloader.setup(context);
            downloader = FileDownloader.getImpl();
            baseDir = _baseDir;
            return true;
        }
        return false;
    }

    /**
     * To detect whether a url has been downloaded by APP, application should check the existence of the same path-named cache file of the url first
     *
     * @param url request url
     * @return has a downloaded file of the url or not
     */
    public static boolean isCached(String url) {
        if (downloader != null) {
            // fileKey gives the same path as dirKey plus the last url segment, which is the
            // loader's zipPath, so this finds the loader's empty file.
            String filePath = baseDir + UrlKeys.fileKey(url);
            File file = new File(filePath);
            // A non-empty file here is an archive not yet extracted, so it does not count as
            // cached.
            return (file.exists() && file.length() == 0);
        } else {
            return false;
        }
    }

    /**
     * To start a download task
     *
     * @param listener callback object to receive download information
     * @param url      request url
     * @return zipLoader of the url
     */
    public static ZipFileLoader createTask(ZipLoadCallback listener, String url) {
        if (downloader == null) {
            return null;
        } else {
            synchronized (lock) {
                // The three-argument constructor always hashes the path, so the loader removes
                // itself from tasks when it finishes.
                ZipFileLoader task = new ZipFileLoader(url, baseDir, listener);
                tasks.add(task);
                return task;
            }
        }
    }

    /**
     * Matches with equals and removes only the first match; an unknown task is ignored.
     */
    public static void removeTask(BaseLoader task) {
        synchronized (lock) {
            for (int i = 0; i < tasks.size(); i++) {
                if (tasks.get(i).equals(task)) {
                    tasks.remove(i);
                    return;
                }
            }
        }
    }
}
