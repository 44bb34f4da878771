/*
 * WChatRetriever calls this when the openid update flow ends.
 */
package com.lanmera.retrievewchat;

public interface RetrieveResultCallback {

    /**
     * 结果已返回，需要继续后续工作
     */
    void onDone();

}
