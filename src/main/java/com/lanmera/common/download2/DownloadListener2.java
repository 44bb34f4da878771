package com.lanmera.common.download2;

/**
 * Told on the main thread how an APK download goes.
 */
public interface DownloadListener2 {
    void onSuccess(String filePath);

    void onFailed();

    /** Percent done, 0 to 100. */
    void onProgress(int progress);
}
