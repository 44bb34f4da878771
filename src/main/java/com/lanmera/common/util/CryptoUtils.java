/*
 * Converts bytes to and from lowercase hex text and runs AES. The AES key and iv are either passed
 * on each call or taken from the static fields that setAesKey fills. setAesKey must come before
 * the one-argument encryptAes. Every AES path ends in one private helper.
 */
package com.lanmera.common.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hex text and AES/CBC/PKCS5Padding with a key and an iv (16 bytes each for AES-128).
 */
public class CryptoUtils {
    private static final String AES_MODE = "AES/CBC/PKCS5Padding";
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private static byte[] aesKey;
    private static byte[] aesIv;

    public static String bytesToHex(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // High nibble first: byte 0x3c gives '3' then 'c'. Masking after the shift keeps a
            // negative byte such as 0xf0 (-16) at index 15 instead of a negative index.
            out[i * 2] = HEX[(data[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[data[i] & 0x0f];
        }
        return new String(out);
    }

    public static byte[] hexToBytes(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length");
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Each pair of hex digits becomes one byte: "ff" parses to 255, and the cast wraps it
            // to -1. A pair that is not hex throws NumberFormatException.
            out[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return out;
    }

    public static byte[] encryptAes(byte[] key, byte[] iv, byte[] data) throws Exception {
        return aes(Cipher.ENCRYPT_MODE, key, iv, data);
    }

    public static byte[] decryptAes(byte[] key, byte[] iv, byte[] data) throws Exception {
        return aes(Cipher.DECRYPT_MODE, key, iv, data);
    }

    /**
     * Sets the key and iv of the session, which encryptAes(data) uses.
     */
    public static void setAesKey(String key, String iv) {
        // The strings are stored as their bytes in the platform's default charset. A null argument
        // clears that field.
        aesKey = key == null ? null : key.getBytes();
        aesIv = iv == null ? null : iv.getBytes();
    }

    // Encrypts with the session's key and iv; fails while none is set.
    public static byte[] encryptAes(byte[] data) throws Exception {
        if (aesKey == null || aesIv == null) {
            throw new IllegalStateException("no AES key set");
        }
        return encryptAes(aesKey, aesIv, data);
    }

    private static byte[] aes(int mode, byte[] key, byte[] iv, byte[] data) throws Exception {
        // A new Cipher is built on each call. A key or iv of the wrong length fails in init.
        Cipher cipher = Cipher.getInstance(AES_MODE);
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }
}
