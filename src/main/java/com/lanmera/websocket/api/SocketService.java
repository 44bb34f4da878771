/*
 * Operations on the one long-lived socket connection; getState and setState carry the numeric
 * state codes listed in BaseSocketService.
 */
package com.lanmera.websocket.api;

import com.lanmera.websocket.SocketListener;

import okio.ByteString;

/**
 * 长连接服务 API
 *
 */
public interface SocketService {
    void updateListener(SocketListener listener, boolean register);

    void connect();

    boolean send(ByteString content);

    void disconnect();

    void close();

    int getState();

    void setState(int state);
}
