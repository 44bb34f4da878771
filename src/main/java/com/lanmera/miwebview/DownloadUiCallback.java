/*
 * Base for download UIs. WebViewDownloader calls the show, update and dismiss hooks, and
 * subclasses call requestDownload to start the package fetch.
 */
package com.lanmera.miwebview;

abstract public class DownloadUiCallback {
  private WebViewDownloader mDownloader;

  /**
   * setDownloader must have been called first; WebViewDownloader's constructor does this.
   */
  protected void requestDownload() {
    mDownloader.fetchWebViewModel();
  }

  public void setDownloader(WebViewDownloader downloader) {
    mDownloader = downloader;
  }

  abstract public void showConfirmDialog();

  abstract public void showProgressDialog();

  abstract public void updateProgress(int percent);

  abstract public void showReadyDialog();

  abstract public void dismissDialogs();
}
