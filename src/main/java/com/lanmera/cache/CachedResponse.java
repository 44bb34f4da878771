/*
 * Holds a cached entry's url, checksum and type string; the Response handed to the constructor is
 * not stored or read.
 */
package com.lanmera.cache;

import okhttp3.Response;

public class CachedResponse {
    String url;
    String checksum;
    String type;
    public CachedResponse(){}

    public CachedResponse(String url, Response response, String checksum, String type) {
        this.url = url;
        this.checksum = checksum;
        this.type = type;
    }

    public String getType() {
        return type;
    }
    public String getChecksum() {
        return checksum;
    }
}
