/*
 * Builds a request signature from the values, not the keys, of a POST parameter map and of the url
 * query string. signRequest merges both lists, sortAndSign orders them, and signFields joins each
 * value after a ":" and passes the text, with 4-byte UTF-8 characters removed by
 * stripSupplementary, to the native waveStringNet. The result is "3|" followed by the native
 * number, or "" when an input is missing, no values remain or an exception is caught.
 */
package com.evmerel.payment.util;

import android.text.TextUtils;

import com.vivo.unionsdk.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 签名算法wave
 */
public class Vw {
    static {
        // If the library cannot be found, class initialization fails with UnsatisfiedLinkError and
        // no method here can run.
        System.loadLibrary("vivo_sdk_wave");
    }
    public static String signRequest(String url, HashMap postParams) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.debug("WavePayment", "url is empty ", new Throwable());
            return "";
        }
        if (postParams == null) {
            LogUtil.debug("WavePayment", "postParams is null", new Throwable());
            return "";
        }
        ArrayList urlPramsVal = parseQueryValues(url);
        ArrayList postParamsVal = collectMapValues(postParams);
        // Merge order does not matter, since every value is sorted before signing.
        if (!urlPramsVal.isEmpty()) {
            postParamsVal.addAll(urlPramsVal);
        }
        return sortAndSign(postParamsVal);
    }

    private static ArrayList parseQueryValues(String url) {
        ArrayList signData = new ArrayList();
        String keyUrl = "";
        // Only the text between the first and second '?' is parsed, and a url without '?' is
        // treated as a bare query; a url ending in '?' makes split return one element, the index
        // error is caught, and the empty keyUrl yields an empty list.
        if (url.contains("?")) {
            try {
                keyUrl = url.split("\\?")[1];
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            keyUrl = url;
        }
        if (TextUtils.isEmpty(keyUrl) || !keyUrl.contains("=")) {
            LogUtil.debug("WavePayment", "keyUrl is empty");
            return signData;
        }
        String[] params = keyUrl.split("&");
        HashMap map = new HashMap();
        for (int i = 0; i < params.length; i++) {
            // A part without a value such as "k" or "k=" contributes ""; "k=a=b" contributes only
            // "a".
            String[] p = params[i].split("=");
            if (p.length > 1) {
                String value = p[1];
                if (TextUtils.isEmpty(value)) {
                    value = "";
                    p[1] = value;
                }
                value = p[1];
                try {
                    // Values are percent-decoded as UTF-8; keys serve only to detect repeats.
                    value = URLDecoder.decode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // A repeated key removes one element equal to the value recorded for it and adds
                // nothing, so "a=1&a=2" leaves an empty list.
                if (map.containsKey(p[0])) {
                    signData.remove(map.get(p[0]));
                } else {
                    signData.add(value);
                }
                map.put(p[0], value);
            } else if (p.length == 1) {
                if (map.containsKey(p[0])) {
                    signData.remove(map.get(p[0]));
                } else {
                    signData.add("");
                }
                map.put(p[0], "");
            }
        }
        map.clear();
        return signData;
    }

    private static ArrayList collectMapValues(HashMap params) {
        ArrayList signData = new ArrayList();
        if (params != null && !params.isEmpty()) {
            Iterator iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                // Values are cast to String and null becomes "", so a null value and an empty one
                // sign the same.
                String value = (String) ((Map.Entry) iterator.next()).getValue();
                if (value == null) {
                    value = "";
                }
                signData.add(value);
            }
        }
        return signData;
    }

    private static String sortAndSign(ArrayList signData) {
        if (signData == null || signData.size() <= 0) {
            return "";
        }
        // Natural String order makes the result independent of map iteration order and query
        // order.
        Collections.sort(signData);
        // The copy spreads the values into signFields' varargs.
        Object[] objs = new Object[signData.size()];
        for (int i = 0; i < signData.size(); i++) {
            objs[i] = signData.get(i);
        }
        return signFields(objs);
    }

    private static String signFields(Object... objs) {
        long out_wave;
        try {
            StringBuffer buffer = new StringBuffer();
            for (Object val : objs) {
                if (val == null) {
                    val = "";
                }
                // Values "a" and "b" produce ":a:b".
                buffer.append(":").append(val.toString());
            }
            out_wave = waveStringNet(stripSupplementary(buffer.toString()));
            return "3|" + out_wave;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String stripSupplementary(String str) {
        try {
            List<Byte> outBytes = new ArrayList<Byte>();
            byte[] bytes = str.getBytes("utf-8");
            int byteLength = bytes.length;
            int i = 0;
            while (i < byteLength) {
                byte b = bytes[i];
                // A lead byte of the form 11110xxx starts a 4-byte sequence, a character outside
                // the Basic Multilingual Plane such as most emoji, and all four bytes are skipped;
                // with fewer than 4 bytes left the byte is kept.
                if (((b & 0xF8) == 0xF0) && byteLength - i >= 4) {
                    i += 4;
                } else {
                    outBytes.add(bytes[i]);
                    i++;
                }
            }
            byte[] buffer = new byte[outBytes.size()];
            for (i = 0; i < buffer.length; i++) {
                buffer[i] = outBytes.get(i);
            }
            String encode = new String(buffer, "utf-8");
            return encode;
        } catch (Exception e) {
            LogUtil.debug("WavePayment", e.getMessage(), new Throwable());
        }
        // Reached only after an exception, in which case signing proceeds on an empty string.
        return "";
    }

    /**
     * Implemented in the library loaded by the static block; it takes the prepared text and
     * returns the number that follows "3|".
     */
    public static native long waveStringNet(String str);

}
