/*
 * Stands in for ExoPlayer (com.google.android.exoplayer2), which is not served: the media source of a
 * file at a URI; it keeps the URI and loads nothing.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;

public class ExtractorMediaSource implements MediaSource {
    public final Uri uri;

    ExtractorMediaSource(Uri uri) {
        this.uri = uri;
    }

    public static class Factory {
        public Factory(com.google.android.exoplayer2.g.h dataSourceFactory) {
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri);
        }
    }
}
