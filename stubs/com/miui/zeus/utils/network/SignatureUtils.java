/*
 * Stand-in for com.miui.zeus.utils.network.SignatureUtils of the Xiaomi ad/Mario SDK utilities (not
 * served): signs request values with the app token, as HMAC-SHA1 in lower-case hex.
 */
package com.miui.zeus.utils.network;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class SignatureUtils {
    private SignatureUtils() {
    }

    /** HMAC-SHA1 over the values joined with "&" (null as ""), keyed with the token; "" on failure. */
    public static String sign(String first, String second, String third, String token) {
        String text = str(first) + "&" + str(second) + "&" + str(third);
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(str(token).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }
}
