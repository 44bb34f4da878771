/*
 * The single socket service: a lazily created instance owns the OkHttp WebSocket and the
 * SocketDispatcher that receives its events. connect opens a new socket unless one is open or a
 * first attempt is under way. disconnect cancels the socket, close sends a close frame, and both
 * drop pending retries.
 */
package com.lanmera.websocket.impl;

import com.lanmera.common.net.HttpClientHolder;
import com.lanmera.websocket.ReconnectManager;
import com.lanmera.websocket.SocketDispatcher;
import com.lanmera.websocket.SocketListener;
import com.lanmera.websocket.api.SocketService;
import com.lanmera.websocket.config.ServerConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.WebSocket;

import okio.ByteString;

class DefaultSocketService extends BaseSocketService {
    private WebSocket socket;
    private SocketDispatcher dispatcher;
    /**
     * Status code sent by close(); 4123 lies in the range RFC 6455 leaves to applications.
     */
    private final int closeCode = 4123;

    private static class SingletonHolder {
        private static final SocketService INSTANCE = new DefaultSocketService();
    }

    private DefaultSocketService() {
        dispatcher = new SocketDispatcher(this);
    }

    public static SocketService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private Request createRequest() {
        return new Request.Builder().url(ServerConfig.getUrl()).build();
    }

    @Override
    public synchronized void updateListener(SocketListener listener, boolean register) {
        if (register) {
            dispatcher.addListener(listener);
        } else {
            dispatcher.removeListener(listener);
        }
    }

    @Override
    public synchronized void connect() {
        // && binds tighter than ||, so this returns when the state is 0, or when it is 2 with no
        // retry counted. A retry while the state is 2, as set after a network failure, goes ahead.
        if (ReconnectManager.getReconnectAttempts() == 0 && state == 2 || state == 0) return;

        state = 2; //连接中...
        // Each connect derives a client from the shared one, with a ping every timeoutMillis (5000
        // ms).
        socket = HttpClientHolder.getClient().newBuilder()
                .pingInterval(timeoutMillis, TimeUnit.MILLISECONDS)
                .build()
                .newWebSocket(createRequest(), dispatcher);
    }

    @Override
    public synchronized int getState() {
        return state;
    }

    @Override
    public boolean send(ByteString content) {
        return socket == null ? false : socket.send(content);
    }

    @Override
    public synchronized void disconnect() {
        // The state is set to 1 before cancel so that the dispatcher ignores the failure that
        // follows.
        state = 1;
        if (socket != null) {
            socket.cancel();
        }
        dispatcher.cancelReconnect();
    }

    @Override
    public synchronized void close() {
        if (socket != null) {
            socket.close(closeCode, "client is closed");
        }
        dispatcher.cancelReconnect();
    }
}
