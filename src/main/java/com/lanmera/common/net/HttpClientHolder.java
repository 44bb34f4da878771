/*
 * Builds one OkHttpClient when the class loads and returns that same instance from getClient, so
 * all callers share its settings and connection pool.
 */
package com.lanmera.common.net;

import com.lanmera.common.util.Logger;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Holder for OkHttpClient, which is a thread-safe singleton object.
 */
public class HttpClientHolder {
	
	private static final OkHttpClient client = buildClient();
	
	public static OkHttpClient getClient() {
		return client;
	}
	
	private static OkHttpClient buildClient() {
		OkHttpClient.Builder builder = new OkHttpClient.Builder()
				.retryOnConnectionFailure(true)
				.connectTimeout(20L, TimeUnit.SECONDS)
				.readTimeout(15L, TimeUnit.SECONDS)
				.writeTimeout(15L, TimeUnit.SECONDS);
		// Debug mode is checked only once, at build time. Logging is added first, so it wraps
		// RequestInterceptor and logs each request before that interceptor transforms it.
		if(Logger.isDebugEnabled()) {
			builder.addInterceptor(new Interceptors.LoggingInterceptor("OKHttpClientHelper"));
			builder.addInterceptor(new Interceptors.RequestInterceptor());
		}
		return builder.build();
	}
}
