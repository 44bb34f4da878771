/*
 * Stands in for the vivo union SDK's HTTP sender: posts the parameters (form) on a worker thread, parses the body with the parser and calls back on the main thread.
 * A URL of UrlConstants goes to the app's server; an HTTP error fails with the "msg" of its JSON body, if any.
 */
package com.vivo.unionsdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.vivo.unionsdk.UrlConstants;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONObject;

public final class RequestSender {
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;

    public static void sendDefaultRequest(Context c, String url, Map params, RequestCallback cb, DataParser parser) {
        sendRequest(c, METHOD_POST, url, params, cb, parser);
    }

    public static void sendRequest(Context c, final int method, final String url, final Map params,
            final RequestCallback cb, final DataParser parser) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                ParsedEntity entity = null;
                RequestError error = null;
                try {
                    entity = parser.parse(execute(method, url, params));
                } catch (Exception e) {
                    error = e instanceof RequestError ? (RequestError) e : new RequestError(-1, e.getMessage());
                }
                final ParsedEntity ok = entity;
                final RequestError err = error;
                main.post(new Runnable() {
                    public void run() {
                        if (cb == null) return;
                        if (err != null) cb.onFailed(err); else cb.onSuccess(ok);
                    }
                });
            }
        }, "vivo-request").start();
    }

    static String execute(int method, String url, Map params) throws Exception {
        StringBuilder q = new StringBuilder();
        if (params != null) {
            for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
                Map.Entry e = (Map.Entry) it.next();
                if (q.length() > 0) q.append('&');
                q.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : String.valueOf(e.getValue()), "UTF-8"));
            }
        }
        url = UrlConstants.resolve(url);
        String target = method == METHOD_GET && q.length() > 0 ? url + (url.contains("?") ? "&" : "?") + q : url;
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        if (method != METHOD_GET) {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(q.toString().getBytes("UTF-8"));
            out.close();
        }
        int code = conn.getResponseCode();
        if (code != 200) {
            String msg = null;
            try { msg = new JSONObject(read(conn.getErrorStream())).optString("msg", null); } catch (Exception e) { }
            throw new RequestError(code, msg != null ? msg : "HTTP " + code);
        }
        return read(conn.getInputStream());
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0;) buf.write(b, 0, n);
        in.close();
        return buf.toString("UTF-8");
    }
}
