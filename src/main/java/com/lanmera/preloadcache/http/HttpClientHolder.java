/*
 * Holds one OkHttpClient, built at class load and returned to every getClient caller, with a
 * 20-second connect timeout, 15-second read and write timeouts, and retry on connection failure.
 */
package com.lanmera.preloadcache.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpClientHolder {

    private static final OkHttpClient CLIENT = buildClient();

    /**
     * 获取 httpClient
     */
    public static OkHttpClient getClient() {
        return CLIENT;
    }

    private static OkHttpClient buildClient() {
        return new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(20L, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
    }
}
