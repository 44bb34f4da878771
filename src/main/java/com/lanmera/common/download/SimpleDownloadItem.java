/*
 * Plain holder for one download URL; FileDownloader records the saved path and the success flag
 * into its other fields when the download ends.
 */
package com.lanmera.common.download;

public class SimpleDownloadItem implements DownloadItem {
    private String url;
    private String localPath;
    private boolean success;

    public SimpleDownloadItem(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public void setLocalPath(String filepath) {
        this.localPath = filepath;
    }

    @Override
    public void setSuccess(boolean success) {
        this.success = success;
    }
}
