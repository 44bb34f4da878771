/*
 * Signs data with HMAC-MD5, using the key and data as UTF-8 bytes from Utilities, and returns the
 * lowercase hex from Utilities.toHex.
 */
package com.oppo.account;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacHelper {

    /**
     * 以 key 对 data 做 HmacMD5 签名，结果为小写十六进制串；失败时返回空串
     */
    public static String signMD5(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(new SecretKeySpec(Utilities.getUTF8Bytes(key), "HmacMD5"));
            return Utilities.toHex(mac.doFinal(Utilities.getUTF8Bytes(data)));
        } catch (Exception e) {
            return "";
        }
    }
}
