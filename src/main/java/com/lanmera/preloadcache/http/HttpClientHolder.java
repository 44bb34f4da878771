package com.lanmera.preloadcache.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpClientHolder {

    /**
     * One client is built when the class loads and is shared by every caller.
     */
    private static final OkHttpClient CLIENT = buildClient();

    /**
     * 获取 httpClient
     */
    public static OkHttpClient getClient() {
        return CLIENT;
    }

    private static OkHttpClient buildClient() {
        return new OkHttpClient.Builder()
                .a(true)
                .a(20L, TimeUnit.SECONDS)
                .b(15, TimeUnit.SECONDS)
                .c(15, TimeUnit.SECONDS)
                .build();
    }
}
