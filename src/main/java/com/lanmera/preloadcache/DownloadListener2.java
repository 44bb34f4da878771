/*
 * Callbacks for one download, identified by both its preload URL and game URL.
 */
package com.lanmera.preloadcache;

public interface DownloadListener2 {


    void onProgress(String gamePreloadUrl, String gameUrl, int progress);

    void onSuccess(String gamePreloadUrl, String gameUrl, String path);

    void onFailure(String gamePreloadUrl, String gameUrl, String error);
}
