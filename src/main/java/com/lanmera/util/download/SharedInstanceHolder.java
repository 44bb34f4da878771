/*
 * Lazily creates one DownloadManager2 rooted at the app's download directory and hands that same
 * instance to every caller.
 */
package com.lanmera.util.download;

import com.lanmera.app.XgameApplication;
import com.lanmera.common.download.DownloadManager2;
import com.lanmera.common.util.FileUtils;

public class SharedInstanceHolder {
    /**
     * volatile so a thread reading it outside the lock sees a fully constructed manager.
     */
    private static volatile DownloadManager2 instance = null;

    private SharedInstanceHolder() {
    }

    public static DownloadManager2 getInstance() {
        if (instance == null) {
            synchronized (SharedInstanceHolder.class) {
                // Re-checked under the lock so two threads racing past the first check still
                // create only one instance.
                if (instance == null) {
                    instance = new DownloadManager2(FileUtils.getDownloadDir(XgameApplication.getAppContext()));
                }
            }
        }
        return instance;
    }
}
