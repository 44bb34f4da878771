/*
 * Stands in for XiaomiOAuthResults of the Xiaomi account OAuth SDK (obfuscated name), an outside
 * service that is not served: a() access token, b() MAC key, c() MAC algorithm, d() error code,
 * e() error message, f() hasError.
 */
package com.xiaomi.account.openauth;

public class f {

    private String accessToken;
    private String macKey;
    private String macAlgorithm;
    private int errorCode;
    private String errorMessage;

    static f error(int code, String message) {
        f results = new f();
        results.errorCode = code;
        results.errorMessage = message;
        return results;
    }

    public String a() {
        return accessToken;
    }

    public String b() {
        return macKey;
    }

    public String c() {
        return macAlgorithm;
    }

    public int d() {
        return errorCode;
    }

    public String e() {
        return errorMessage;
    }

    public boolean f() {
        return errorMessage != null;
    }
}
