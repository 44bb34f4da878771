/*
 * Stand-in for com.miui.zeus.utils.http.Server of the Xiaomi ad/Mario SDK utilities (not served):
 * sends the request a subclass builds, with appKey, timestamp and sign added, over okhttp, and
 * parses the reply with the subclass.
 */
package com.miui.zeus.utils.http;

import android.content.Context;

import com.miui.zeus.logger.MLog;
import com.miui.zeus.utils.network.SignatureUtils;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public abstract class Server<T extends ResponseEntity> {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();

    protected final String mUrl;

    protected Server(String url) {
        mUrl = url;
    }

    protected abstract HttpRequest buildHttpRequest();

    protected abstract T parseHttpResponse(String response);

    protected abstract String getTagPrefix();

    /** Null when no request could be built. */
    public Response<T> connect(Context context, String appKey, String appToken) {
        HttpRequest request = buildHttpRequest();
        if (request == null) {
            return null;
        }
        request.addParam("appKey", appKey);
        request.addParam("timestamp", String.valueOf(System.currentTimeMillis()));
        request.addParam("sign", SignatureUtils.sign(request.getUrl(), request.getParams().get("timestamp"),
                sortedParams(request.getParams()), appToken));
        String body;
        try {
            okhttp3.Response reply = CLIENT.newCall(toOkHttp(request)).execute();
            try {
                if (!reply.isSuccessful()) {
                    MLog.e(getTagPrefix(), "http code " + reply.code());
                    return Response.fail(Response.Error.HTTP_ERROR);
                }
                body = reply.body().string();
            } finally {
                reply.close();
            }
        } catch (Exception e) {
            MLog.e(getTagPrefix(), "request failed", e);
            return Response.fail(Response.Error.NETWORK_ERROR);
        }
        T entity = parseHttpResponse(body);
        if (entity == null) {
            return Response.fail(Response.Error.PARSE_ERROR);
        }
        if (!entity.isSuccessful()) {
            return Response.fail(Response.Error.SERVER_ERROR);
        }
        if (!entity.hasContent()) {
            return Response.fail(Response.Error.NO_CONTENT);
        }
        return Response.success(entity);
    }

    private static Request toOkHttp(HttpRequest request) {
        if (request.getMethod() == HttpRequest.Method.POST) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> p : request.getParams().entrySet()) {
                form.add(p.getKey(), p.getValue());
            }
            return new Request.Builder().url(request.getUrl()).post(form.build()).build();
        }
        HttpUrl.Builder url = HttpUrl.get(request.getUrl()).newBuilder();
        for (Map.Entry<String, String> p : request.getParams().entrySet()) {
            url.addQueryParameter(p.getKey(), p.getValue());
        }
        return new Request.Builder().url(url.build()).build();
    }

    /** name=value pairs sorted by name, joined with "&", without sign and timestamp. */
    private static String sortedParams(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> p : new TreeMap<>(params).entrySet()) {
            if (!p.getKey().equals("sign") && !p.getKey().equals("timestamp")) {
                text.append(text.length() == 0 ? "" : "&").append(p.getKey()).append('=').append(p.getValue());
            }
        }
        return text.toString();
    }
}
