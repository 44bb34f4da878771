/*
 * get() runs perform on a shared background pool. perform sends a GET with the configured headers
 * and timeout, reads the whole body and lets the subclass turn it into T. The result or an
 * OMSHttpError is then posted to the listener on the main looper. Configure headers and timeout
 * before calling get(), because perform reads them on the worker thread.
 */
package com.oppo.oms.net;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程发出的http请求，结果解析为 T 后回调到主线程
 */
public abstract class OMSHttpRequest<T> {

    public static class Headers {
        public static final String HEAD_KEY_CONTENT_TYPE = "Content-Type";
    }

    /**
     * The pool is shared by every request: each get() reuses an idle thread or starts a new one.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final OMSHttpResponse.ResponseListener<T> listener;
    /**
     * setHeader adds to this map rather than replacing it; a repeated key keeps the latest value.
     */
    private final Map<String, String> headers = new HashMap<>();
    /**
     * Applied to both the connect and the read timeout.
     */
    private int connectTimeoutMills = 15000;
    /**
     * Only stored and returned; the request itself never reads it.
     */
    private Object tag;

    public OMSHttpRequest(String url, OMSHttpResponse.ResponseListener<T> listener) {
        this.url = url;
        this.listener = listener;
    }

    public void setHeader(Map<String, String> headers) {
        this.headers.putAll(headers);
    }

    public void setConnectTimeoutMills(int connectTimeoutMills) {
        this.connectTimeoutMills = connectTimeoutMills;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * 将响应体解析为结果，解析失败返回null
     */
    protected abstract T parseNetworkResponse(byte[] data);

    public void get() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                perform();
            }
        });
    }

    private void perform() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(connectTimeoutMills);
            connection.setReadTimeout(connectTimeoutMills);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            int code = connection.getResponseCode();
            // A 4xx or 5xx status goes to onError with the server's code and message, and the body
            // is not read.
            if (code >= 400) {
                deliverError(new OMSHttpResponse.OMSHttpError(code, connection.getResponseMessage()));
                return;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the body into memory in 4 KB chunks until the stream reports no more bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            // Parsing runs on the worker thread, and a null result from the subclass is still
            // delivered through onSuccess.
            final T result = parseNetworkResponse(out.toByteArray());
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception, including one thrown by parseNetworkResponse, is reported with code
            // -1 and the exception's text as the message.
            deliverError(new OMSHttpResponse.OMSHttpError(-1, String.valueOf(e)));
        } finally {
            // Runs on every path, including the early return after an error status.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void deliverError(final OMSHttpResponse.OMSHttpError error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
    }
}
