/*
 * One download request: its URL plus fields the downloader fills in.
 */
package com.lanmera.common.download;

public interface DownloadItem {

    String getUrl();

    void setLocalPath(String filepath);

    void setSuccess(boolean success);
}
