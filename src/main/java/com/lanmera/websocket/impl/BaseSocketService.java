/*
 * Holds the connection settings and state code shared by socket services; the address and connect
 * timeout are read from ServerConfig once, at construction. Apart from the state accessors, every
 * operation does nothing and send reports false until a subclass overrides it.
 */
package com.lanmera.websocket.impl;

import com.lanmera.websocket.SocketListener;
import com.lanmera.websocket.api.SocketService;
import com.lanmera.websocket.config.ServerConfig;

import okio.ByteString;

/**
 * api base impl;
 *
 */
abstract class BaseSocketService implements SocketService {
    protected final String url;
    protected final int timeoutMillis;
    /**
     * Starts at 1, so a new service counts as closed.
     */
    protected int state = 1; // 1: initial/closed state; 2: connecting state; 0: normal state; 3: closing state;

    BaseSocketService() {
        this.url = ServerConfig.getUrl();
        this.timeoutMillis = ServerConfig.getConnectTimeout();
    }

    @Override
    public void connect() {

    }

    @Override
    public boolean send(ByteString content) {
        return false;
    }

    @Override
    public void disconnect() {

    }

    @Override
    public void close() {

    }

    @Override
    public void updateListener(SocketListener listener, boolean register) {

    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void setState(int value) {
        state = value;
    }
}
