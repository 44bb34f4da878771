/*
 * Maps a url to a relative cache path: the first "://" becomes "/", each remaining colon becomes
 * "#0A", and dirKey keeps only the text up to the last slash.
 */
package com.download.cache;

class UrlKeys {
    static String dirKey(String url) {
        int pos = url.lastIndexOf('/');
        return url.substring(0, pos + 1).replaceFirst("://","/").replace(":", "#0A");
    }

    static String fileKey(String url) {
        return url.replaceFirst("://","/").replace(":", "#0A");
    }
}
