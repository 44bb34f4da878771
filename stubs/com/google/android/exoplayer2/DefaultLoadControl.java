/*
 * Stands in for ExoPlayer (com.google.android.exoplayer2), which is not served: the load control; it
 * holds nothing.
 */
package com.google.android.exoplayer2;

public class DefaultLoadControl {
}
