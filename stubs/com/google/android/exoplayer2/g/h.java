/*
 * Stands in for ExoPlayer (com.google.android.exoplayer2), which is not served: 
 * DefaultHttpDataSourceFactory (obfuscated as g.h); it keeps the user agent and fetches nothing.
 */
package com.google.android.exoplayer2.g;

public class h {
    public final String userAgent;

    public h(String userAgent) {
        this.userAgent = userAgent;
    }
}
