package com.lanmera.websocket.config;

import com.lanmera.app.AppConfig;

/**
 * 服务器端相关配置信息
 *
 * The websocket address is the system property xgame.ws_url, else the app's base URL with ws for
 * http and "/ws" appended (http://127.0.0.1:8080 gives ws://127.0.0.1:8080/ws).
 */
public class ServerConfig {
    public static String getUrl() {
        String url = System.getProperty("xgame.ws_url");
        if (url == null || url.isEmpty()) {
            String base = AppConfig.getBaseUrl();
            url = base == null ? null : base.replaceFirst("^http", "ws") + "/ws";
        }
        return url;
    }

    public static int getConnectTimeout() {
        return 5_000;
    }

    public static int getReadTimeout() {
        return 5_000;
    }
}
