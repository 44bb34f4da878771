/*
 * Stands in for the URL table of the vivo union SDK. No fixed host: the paths are relative to the
 * app's server, AppConfig.getBaseUrl() (the stand-in server in runs and tests), put in front by
 * resolve() when a request is sent, so a changed setting is followed.
 */
package com.vivo.unionsdk;

import com.lanmera.app.AppConfig;

public final class UrlConstants {
    public static final String PERSONAL_INFO_URL = "vivo/personal/info";
    public static final String BALANCE_URL = "vivo/personal/balance";
    public static final String REAL_NAME_URL = "vivo/personal/realname";
    public static final String CERTIFICATE_URL = "vivo/personal/certificate";
    public static final String VERIFY_PASSWORD_URL = "vivo/account/verify/password";
    public static final String VERIFY_ANSWER_URL = "vivo/account/verify/answer";
    public static final String STRATEGY_LIST_URL = "vivo/strategy/list";
    public static final String STRATEGY_DETAIL_URL = "vivo/strategy/detail";

    /** A path of this table under the app's server; a full URL stays as it is. */
    public static String resolve(String url) {
        String base = AppConfig.getBaseUrl();
        return url == null || url.contains("://") || base == null ? url : base + "/" + url;
    }
}
