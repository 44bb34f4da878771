/*
 * Stands in for the URL table of the vivo union SDK. No fixed host: the base is the system property xgame.base_url, else this machine (127.0.0.1:8080).
 */
package com.vivo.unionsdk;

public final class UrlConstants {
    public static final String BASE = base();
    public static final String PERSONAL_INFO_URL = BASE + "vivo/personal/info";
    public static final String BALANCE_URL = BASE + "vivo/personal/balance";
    public static final String REAL_NAME_URL = BASE + "vivo/personal/realname";
    public static final String CERTIFICATE_URL = BASE + "vivo/personal/certificate";
    public static final String VERIFY_PASSWORD_URL = BASE + "vivo/account/verify/password";
    public static final String VERIFY_ANSWER_URL = BASE + "vivo/account/verify/answer";
    public static final String STRATEGY_LIST_URL = BASE + "vivo/strategy/list";
    public static final String STRATEGY_DETAIL_URL = BASE + "vivo/strategy/detail";

    private static String base() {
        String b = System.getProperty("xgame.base_url", "http://127.0.0.1:8080/");
        return b.endsWith("/") ? b : b + "/";
    }
}
