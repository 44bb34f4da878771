/*
 * Retries the shared socket connection after a network failure. start either waits for the network
 * monitor to report a usable network, or, if the network is already up, posts a message that
 * reconnects after the read timeout (5000 ms). Both paths bump a static attempt count and call
 * connect on the service from SocketAuth. stop clears the count, the pending message and the
 * network listener, and SocketDispatcher reads the count to tell a reconnect from a first open.
 */
package com.lanmera.websocket;

import android.os.Handler;
import android.os.Message;

import com.lanmera.app.XgameApplication;
import com.lanmera.common.util.NetworkUtils;
import com.lanmera.monitor.NetworkMonitor;
import com.lanmera.websocket.api.SocketService;
import com.lanmera.websocket.config.ServerConfig;
import com.lanmera.websocket.impl.SocketAuth;

/**
 * 重连管理器：网络不可用时监听网络状态，网络恢复后重连；
 * 网络可用时延迟5秒后重连
 * 
 */
public class ReconnectManager {
    /**
     * Static, so every manager shares it. It stays above zero from the first retry until stop, and
     * that is what marks the next open as a reconnect.
     */
    private static int reconnectAttempts = 0;

    private Handler reconnectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            reconnectAttempts++;
            SocketService service = SocketAuth.getSocketService();
            service.connect();
        }
    };

    private NetworkMonitor.NetworkListener networkListener = new NetworkMonitor.NetworkListener() {
        @Override
        public void onNetworkStateChanged(NetworkMonitor.NetworkState previousState,
                                          NetworkMonitor.NetworkState currentState,
                                          NetworkMonitor.NetworkState newState) {
            // The three states passed in are ignored and availability is checked again. The
            // listener stays registered until stop, so each usable change retries.
            boolean isNetworkUsable = NetworkUtils.isNetworkAvailable(XgameApplication.getInstance().getBaseContext());
            if (isNetworkUsable) {
                reconnectAttempts++;
                SocketService service = SocketAuth.getSocketService();
                service.connect();
            }
        }
    };

    public void start() {
        boolean isNetworkUnusable = !NetworkUtils.isNetworkAvailable(XgameApplication.getInstance().getBaseContext());
        if (isNetworkUnusable) {
            NetworkMonitor.getInstance(XgameApplication.getInstance().getBaseContext()).addListener(networkListener);
        } else {
            reconnectHandler.sendEmptyMessageDelayed(0, ServerConfig.getReadTimeout());
        }
    }

    public void stop() {
        reconnectAttempts = 0;
        reconnectHandler.removeMessages(0);
        NetworkMonitor.getInstance(XgameApplication.getInstance().getBaseContext()).removeListener(networkListener);
    }

    public static int getReconnectAttempts() {
        return reconnectAttempts;
    }
}
