/*
 * Stands in for ExoPlayer (com.google.android.exoplayer2), which is not served: the factory of players.
 */
package com.google.android.exoplayer2;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(DefaultRenderersFactory renderersFactory,
            com.google.android.exoplayer2.f.b trackSelector, DefaultLoadControl loadControl) {
        return new SimpleExoPlayer();
    }
}
