package com.lanmera.util.sign;

import com.lanmera.common.util.DigestUtils;

import java.nio.charset.Charset;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signatures: the MD5 (hex) of "k1=v1&k2=v2..." over the params sorted by key. Callers put
 * the app secret into the map before signing and do not send it.
 */
public class SignUtils {
    // The same value UrlSigner puts in its signed map.
    private static final String APP_SECRET = "YOUR_APP_SECRET";

    public static String getAppSecret() {
        return APP_SECRET;
    }

    public static String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return DigestUtils.digest(sb.toString().getBytes(Charset.forName("UTF-8")));
    }
}
