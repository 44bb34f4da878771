/*
 * Stands in for ExoPlayer (com.google.android.exoplayer2), which is not served: a media source.
 */
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
