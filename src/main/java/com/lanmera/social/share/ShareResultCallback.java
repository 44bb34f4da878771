package com.lanmera.social.share;

/**
 * Receives ShareHelper's result code (0 done, 1 bad parameters, 2 platform missing, 3 type not
 * supported, 4 error, 5 cancelled, 6 nothing to share).
 */
public interface ShareResultCallback {

    void onShareResult(int resultCode);
}
