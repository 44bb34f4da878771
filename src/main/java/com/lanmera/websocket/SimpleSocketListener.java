/*
 * Implements every SocketListener callback as an empty method, so a caller overrides only the
 * events it needs; SocketAuth's authentication listener extends it and overrides open, message and
 * failure.
 */
package com.lanmera.websocket;

import okhttp3.Response;
import okhttp3.WebSocket;

public class SimpleSocketListener implements SocketListener {
    @Override
    public void onOpen(WebSocket webSocket, Response response) {

    }

    @Override
    public void onReconnected(WebSocket webSocket, Response response) {

    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {

    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {

    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {

    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {

    }

}
