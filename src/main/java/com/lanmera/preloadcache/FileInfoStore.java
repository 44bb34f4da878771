/*
 * Persists URL-to-hash strings in a private SharedPreferences file, reached through the Context of
 * DownloadManager2's singleton. Without a Context, reads return null, ignoring the default, and
 * writes are dropped; apply() writes asynchronously.
 */
package com.lanmera.preloadcache;

import android.content.Context;
import android.content.SharedPreferences;

public class FileInfoStore {

    private static SharedPreferences getPrefs() {
        return DownloadManager2.getInstance().getContext() != null ?
                DownloadManager2.getInstance().getContext().getSharedPreferences("down_load_file_infos", Context.MODE_PRIVATE) : null;
    }

    static String getInfo(String key, String defaultInfo) {
        SharedPreferences prefs = getPrefs();
        return prefs != null ? prefs.getString(key, defaultInfo) : null;
    }

    static void putInfo(String url, String serialized) {
        SharedPreferences prefs = getPrefs();
        if (prefs != null) {
            prefs.edit().putString(url, serialized).apply();
        }
    }
}
