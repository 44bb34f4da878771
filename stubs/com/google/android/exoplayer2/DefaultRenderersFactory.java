/*
 * Stands in for ExoPlayer (com.google.android.exoplayer2), which is not served: the renderers factory;
 * it holds nothing.
 */
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {
    public DefaultRenderersFactory(Context context) {
    }
}
