/*
 * Adds query parameters to request urls, choosing one of two sets. Type 1, the default, adds
 * client info plus the current login token; type 2 adds a signed set tied to the logged-in user.
 * Both sets live in static maps that are reused across calls, so every caller gets the same map
 * objects. getSignedQuery writes the signed set as a raw query fragment without going through
 * HttpUrl.
 */
package com.lanmera.util;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.google.common.collect.Maps;
import com.google.common.base.Joiner;
import com.miui.zeus.mario.sdk.MarioSdk;
import com.lanmera.account.AccountManager2;
import com.lanmera.util.sign.SignUtils;

import java.util.Map;

import okhttp3.HttpUrl;

public class UrlSigner {
    private static final String TAG = UrlSigner.class.getSimpleName();

    private static Map<String, String> signParams;
    private static Map<String, String> clientParams;

    public static String appendDefaultParams(String url) {
        return appendParamsByType(url, 1);
    }

    /**
     * Any signType other than 1 or 2 returns the url unchanged.
     */
    public static String appendParamsByType(String url, int signType) {
        if (signType == 1) {
            url = appendParams(url, getClientParams());
        } else if (signType == 2) {
            url = appendParams(url, getSignedParams());
        }
        return url;
    }

    /**
     * An empty url gives "", and a url that HttpUrl cannot parse is returned as is. Parameters are
     * added rather than replaced, so a key already in the url appears twice.
     */
    public static String appendParams(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        if (params == null || params.isEmpty()) {
            return url;
        }

        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return url;
        }

        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }

        return urlBuilder.toString();
    }
    
    /**
     * clientInfo is read only on the first call. The token is read again on every call, so a call
     * made after logout carries no token.
     */
    private static Map<String, String> getClientParams() {
        if(clientParams == null) {
            clientParams = new ArrayMap<>();
            clientParams.put("clientInfo", MarioSdk.getClientInfo());
        }
        final String token = AccountManager2.getInstance().getToken();
        if(token != null && token.length() > 0) {
            clientParams.put("token", token);
        } else {
            clientParams.remove("token");
        }
        return clientParams;
    }

    // Built once per logged-in user and reused while that user stays logged in.
    public static Map<String, String> getSignedParams() {
        Map<String, String> result = null;
        // Returns null when no one is logged in, which appendParams treats as nothing to add.
        if(AccountManager2.getInstance().isLoggedIn()){
            String userId = String.valueOf(AccountManager2.getInstance().getUserId());
            // Rebuilt only when the cache is empty or the user changed, so the timestamp and
            // signature stay those from the first build for that user.
            if (signParams == null || signParams.size() == 0 || !userId.equals(signParams.get("userId"))) {
                Map<String, String> signed = Maps.newHashMap();
                signed.put("userId", userId);
                signed.put("sid", "xgame");
                signed.put("timestamp", "" + System.currentTimeMillis());
                signed.put("appSecret", "YOUR_APP_SECRET");
                String sign = SignUtils.sign(signed);
                // The secret takes part in signing only and is removed before the map is stored,
                // so it never goes into urls.
                signed.remove("appSecret");
                signed.put("sign", sign);
                signParams = signed;
            }
            result = signParams;
        }
        return result;
    }
    
    public static String getSignedQuery() {
        String query = "";
        if(AccountManager2.getInstance().isLoggedIn()){
            // Values are joined without url-encoding. The leading '&' means the fragment must
            // follow an existing query.
            Joiner.MapJoiner spliter = Joiner.on("&").withKeyValueSeparator("=");
            query = "&" + spliter.join(getSignedParams());
        }
        return query;
    }

    public static boolean isSignedUrl(String url) {
        // Uses substring checks only: "sid" and "sign" just need to appear after position 0,
        // including inside the path.
        return !StringUtil.isBlankOrNullString(url) && url.indexOf("sid") > 0 && url.indexOf("sign") > 0;
    }
}
