package com.lanmera.account.ui;

/**
 * Upload callbacks that LoginPresenter calls when it receives upload events.
 */
public interface UploadViewCallback {
    void onUploadSuccess();

    void onUploadFailed();

    void onUploadProgress(String result);

    void onUploadResult(String result);

}
