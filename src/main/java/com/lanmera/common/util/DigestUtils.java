/*
 * Hashes the bytes with MessageDigest and turns the 16-byte result into text through
 * CryptoUtils.bytesToHex; md5Hex only forwards to digest.
 */
package com.lanmera.common.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {

    // MD5 of the bytes as 32 lowercase hex digits.
    public static String digest(byte[] data) {
        try {
            return CryptoUtils.bytesToHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required algorithm on Java platforms, so this branch is not expected to
            // run; it becomes an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    public static String md5Hex(byte[] data) {
        return digest(data);
    }
}
