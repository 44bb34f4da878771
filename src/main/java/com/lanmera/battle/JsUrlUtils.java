/*
 * Blocking HTTP GET helpers that return a URL's body either as raw bytes or as a string encoded
 * with BytesEncoder. Both public methods refuse to run on the Android main thread and then share
 * fetchUrlBytes, which sends the request through the client from HttpClientHolder. Every failure
 * path returns null, so callers cannot tell a refused, empty or failed request apart.
 */
package com.lanmera.battle;

import android.os.Looper;

import com.lanmera.common.net.HttpClientHolder;
import com.lanmera.common.util.BytesEncoder;
import com.lanmera.common.util.Logger;
import com.lanmera.util.StringUtil;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public final class JsUrlUtils {
    public static byte[] requestUrlBytes(String url) {
        Logger.log("JsUtils", "requestUrlByteArray() : url - " + url);
        // A blocking network call on the main thread throws NetworkOnMainThreadException, so this
        // returns null early instead.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            Logger.log("JsUtils", "requestUrlByteArray() : main thread, return null");
            return null;
        }

        byte[] ret = fetchUrlBytes(url);
        if (ret == null) {
            Logger.log("JsUtils", "requestUrlByteArray() : ret is null");
        } else {
            Logger.log("JsUtils", "requestUrlByteArray() : ret length - " + ret.length);
        }
        return ret;
    }

    public static String requestUrlBase64(String url) {
        Logger.log("JsUtils", "requestUrlBase64String() : url - " + url);
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            Logger.log("JsUtils", "requestUrlBase64String() : main thread, return null");
            return null;
        }

        String ret = null;
        byte[] bytes = fetchUrlBytes(url);
        // A zero-length body gives null, not an encoded empty string.
        if (bytes != null && bytes.length != 0) {
            ret = BytesEncoder.encode(bytes);
        }

        Logger.log("JsUtils", "requestUrlBase64String() : ret - " + ret);
        return ret;
    }

    // Blocking GET; returns null for an empty url or on failure.
    private static byte[] fetchUrlBytes(String url) {
        if (StringUtil.isEmpty(url)) return null;

        byte[] ret = null;
        Request request = new Request.Builder().get().url(url).build();
        Call call = HttpClientHolder.getClient().newCall(request);
        try {

            // execute() blocks the calling thread until the response arrives or the call fails.
            Response response = call.execute();
            if (response != null && response.isSuccessful()) {
                // bytes() reads the whole body into memory and closes it; the else branch closes
                // unsuccessful responses so their connection is released.
                ret = response.body().bytes();
            } else if (response != null) {
                response.close();
            }
        } catch (Exception e) {
            // Any exception, including a malformed url from the builder, is logged and ends in a
            // null result.
            Logger.log("JsUtils", "requestUrlByteArrayEx() : exception - " + e.getMessage());
        }
        return ret;
    }
}
