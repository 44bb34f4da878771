package com.lanmera.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CryptoUtilsTest {

    // NIST SP 800-38A, F.2.1 CBC-AES128.Encrypt, first block.
    private static final byte[] KEY = CryptoUtils.hexToBytes("2b7e151628aed2a6abf7158809cf4f3c");
    private static final byte[] IV = CryptoUtils.hexToBytes("000102030405060708090a0b0c0d0e0f");
    private static final byte[] PLAIN = CryptoUtils.hexToBytes("6bc1bee22e409f96e93d7e117393172a");

    @Test
    public void aesCbcMatchesTheKnownVectorAndDecryptsBack() throws Exception {
        byte[] cipher = CryptoUtils.encryptAes(KEY, IV, PLAIN);
        // PKCS5 padding adds a whole block after a full one.
        assertEquals(32, cipher.length);
        assertEquals("7649abac8119b246cee98e9b12e9197d", CryptoUtils.bytesToHex(cipher).substring(0, 32));
        assertArrayEquals(PLAIN, CryptoUtils.decryptAes(KEY, IV, CryptoUtils.hexToBytes(CryptoUtils.bytesToHex(cipher))));
    }

    @Test
    public void sessionKeyEncryptsWhatTheKeyHolderDecrypts() throws Exception {
        CryptoUtils.setAesKey("0123456789abcdef", "fedcba9876543210");
        byte[] sent = CryptoUtils.encryptAes("2000:{\"msgId\":2000}".getBytes("UTF-8"));
        byte[] back = CryptoUtils.decryptAes("0123456789abcdef".getBytes(), "fedcba9876543210".getBytes(), sent);
        assertEquals("2000:{\"msgId\":2000}", new String(back, "UTF-8"));
    }
}
