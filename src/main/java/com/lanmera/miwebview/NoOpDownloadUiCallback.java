/*
 * Download UI whose hooks are all empty. showConfirmDialog never calls requestDownload, so a
 * webview download request stops here.
 */
package com.lanmera.miwebview;

public class NoOpDownloadUiCallback extends DownloadUiCallback {


  @Override
  public void showConfirmDialog() {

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
