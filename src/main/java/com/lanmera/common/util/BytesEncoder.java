package com.lanmera.common.util;

import android.util.Base64;

public class BytesEncoder {

    // Base64 on one line, without line breaks.
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
