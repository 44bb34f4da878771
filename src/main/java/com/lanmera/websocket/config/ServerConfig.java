package com.lanmera.websocket.config;

/**
 * 服务器端相关配置信息
 *
 */
public class ServerConfig {
    public static String getUrl() {
        return "wss://ws.server.example:443/ws";
    }

    public static int getConnectTimeout() {
        return 5_000;
    }

    public static int getReadTimeout() {
        return 5_000;
    }
}
