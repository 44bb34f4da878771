/*
 * Byte helpers for the account code: MD5 digests, null-tolerant UTF-8 encoding and hex rendering.
 */
package com.oppo.account;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class Utilities {

    /**
     * MD5 摘要的小写十六进制串；失败时返回空串
     */
    public static String getMD5(byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHex(digest.digest(data));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * null 按空串处理
     */
    public static byte[] getUTF8Bytes(String text) {
        return (text == null ? "" : text).getBytes(Charset.forName("UTF-8"));
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte becomes two digits, high nibble first, and the & 0xf drops sign extension.
            // For example, byte -1 (0xff) gives "ff", and 10 gives "0a".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
