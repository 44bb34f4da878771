/*
 * Stands in for ExoPlayer (com.google.android.exoplayer2), which is not served: DefaultTrackSelector
 * (obfuscated as f.b); it holds nothing.
 */
package com.google.android.exoplayer2.f;

public class b {
}
