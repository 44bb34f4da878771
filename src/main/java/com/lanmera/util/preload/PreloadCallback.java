/*
 * Callback run once a tracked preload download has succeeded.
 */
package com.lanmera.util.preload;

public interface PreloadCallback {

    void onPreloadFinished();
}
