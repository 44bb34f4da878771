/*
 * Stands in for XiaomiOAuthorize of the Xiaomi account OAuth SDK, an outside sign-in service that
 * is not served; the app names it (and the classes beside it) by their obfuscated names. A plain
 * stand-in: no Xiaomi account is reachable, so the sign-in answers with an "unavailable" error and
 * open API calls fail.
 * a(long) setAppId, a(String) setRedirectUrl, a(boolean) setSkipConfirm, a(int[]) setScope,
 * a(Activity) startGetAccessToken, a(Context, long, path, token, macKey, macAlgorithm) callOpenApi.
 */
package com.xiaomi.account.openauth;

import android.app.Activity;
import android.content.Context;

public class g {

    public g a(long appId) {
        return this;
    }

    public g a(String redirectUrl) {
        return this;
    }

    public g a(boolean skipConfirm) {
        return this;
    }

    public g a(int[] scope) {
        return this;
    }

    public e<f> a(Activity activity) {
        return new e<>(f.error(-1, "Xiaomi account is not available"), null);
    }

    public e<String> a(Context context, long appId, String path, String accessToken, String macKey,
                       String macAlgorithm) {
        return new e<>(null, new c("Xiaomi account is not available"));
    }
}
