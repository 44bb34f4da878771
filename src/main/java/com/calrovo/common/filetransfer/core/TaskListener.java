package com.calrovo.common.filetransfer.core;

/**
 * TaskInfo holds implementations weakly, so the caller must keep its own reference. Each callback
 * identifies the task by its URL.
 */
public interface TaskListener {

    /**
     * 校验 MD5
     *
     * @param url
     */
    void onVerify(String url);

    /**
     * 成功
     *
     * @param url
     * @param path
     */
    void onSuccess(String url, String path);

    /**
     * 进度更新
     *
     * @param url
     * @param percent
     * @param speed
     */
    void onProgress(String url, float percent, float speed);

    /**
     * 失败
     *
     * @param url
     * @param state
     * @param desc
     */
    void onFail(String url, int state, String desc);

    /**
     * Task state change
     *
     * @param url
     * @param oldState
     * @param newState
     */
    void onStateChange(String url, int oldState, int newState);
}
