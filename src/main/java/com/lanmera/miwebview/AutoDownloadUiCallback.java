/*
 * Download UI that skips confirmation: showConfirmDialog starts the fetch at once through
 * requestDownload, and every progress, ready and dismiss hook does nothing.
 */
package com.lanmera.miwebview;

public class AutoDownloadUiCallback extends DownloadUiCallback {


  @Override
  public void showConfirmDialog() {
    requestDownload();
  }

  @Override
  public void showProgressDialog() {

  }

  @Override
  public void updateProgress(int percent) {

  }

  @Override
  public void showReadyDialog() {

  }

  @Override
  public void dismissDialogs() {

  }
}
