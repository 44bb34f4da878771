/*
 * Supplies two OkHttp interceptors. LoggingInterceptor delegates to OkHttp's
 * HttpLoggingInterceptor, decides again on every request whether to log full bodies or nothing,
 * and passes the output to the app Logger in pieces of bounded length. RequestInterceptor sends
 * each request through transformRequest in debug mode before passing it down the chain.
 */
package com.lanmera.common.net;

import com.lanmera.common.util.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * OkHttp interceptors used in debug builds.
 */
public class Interceptors {
	/**
	 * 
	 * More beautiful http logging.
	 */
	public static class LoggingInterceptor implements Interceptor {
		private final HttpLoggingInterceptor loggingInterceptor;
		private final String tag;

		public LoggingInterceptor() {
			this("XGOKHttpHelper");
		}

		public LoggingInterceptor(String name) {
			this.tag = name;
			loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
				@Override
				public void log(String message) {
					if (Logger.isDebugEnabled()) {
						// Split the message into lines of at most MAX_LOG_SIZE chars
						final int MAX_LOG_SIZE = 400;
						final int LEN = message.length();
						// Walks the message one line at a time and cuts lines longer than 400
						// chars. For example, 900 chars with no newline are logged as 0–400,
						// 400–800 and 800–900, and then i jumps past the end. An empty message
						// logs nothing.
						for (int i = 0; i < LEN; ) {
							int endLine = message.indexOf('\n', i);
							if (endLine == -1) {
								endLine = LEN;
							}
							while (true) {
								int end = Math.min(endLine, i + MAX_LOG_SIZE);
								Logger.log(tag, message.substring(i, end));
								if (end >= endLine) {
									break;
								}
								i = end;
							}
							i = endLine + 1;
						}
					}
				}
			});
		}

		@Override
		public Response intercept(Chain chain) throws IOException {
			// The level is set on each call, so switching debug logging on or off takes effect
			// from the next request without rebuilding the client.
			loggingInterceptor.setLevel(Logger.isDebugEnabled() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
			
			return loggingInterceptor.intercept(chain);
		}
	}
	
	/**
	 * Passes the request through; a hook for transforming requests in debug builds.
	 */
	public static class RequestInterceptor implements Interceptor {

		@Override
		public Response intercept(Chain chain) throws IOException {
			Request request = chain.request();
			
			if(Logger.isDebugEnabled()) {
				try {
					request = transformRequest(request);
				} catch(Exception e) {
				}}			
			
			return chain.proceed(request);
		}
		
		private Request transformRequest(Request request) {
			return request;
		}
		

	}
}
