/*
 * Callbacks that SocketDispatcher delivers on the main thread for the shared socket.
 */
package com.lanmera.websocket;

import okhttp3.Response;
import okhttp3.WebSocket;

/**
 * WebSocket 监听器
 *
 */
public interface SocketListener {
    void onOpen(WebSocket webSocket, Response response);

    /**
     * Called in place of onOpen when the open follows a ReconnectManager retry.
     */
    void onReconnected(WebSocket webSocket, Response response);

    void onMessage(WebSocket webSocket, String text);

    void onClosed(WebSocket webSocket, int code, String reason);

    void onClosing(WebSocket webSocket, int code, String reason);

    void onFailure(WebSocket webSocket, Throwable t, Response response);
}
