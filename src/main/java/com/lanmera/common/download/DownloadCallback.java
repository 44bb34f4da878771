/*
 * Receives the outcome of one download, with the saved file path on success.
 */
package com.lanmera.common.download;

public interface DownloadCallback<T extends DownloadItem> {

    /**
     * download successful callback
     */
    void onSuccess(T item, String path);

    void onFailure(T item);
}
