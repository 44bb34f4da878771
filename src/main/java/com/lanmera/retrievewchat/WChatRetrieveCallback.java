/*
 * WChatRetriever fires these when its status query ends or its check is skipped.
 */
package com.lanmera.retrievewchat;

public interface WChatRetrieveCallback {

    /**
     * 找回检查结束，需要继续后续工作
     */
    void onSkip();

    /**
     * 找回状态已确定，需要继续后续工作
     */
    void onFinished();

}
