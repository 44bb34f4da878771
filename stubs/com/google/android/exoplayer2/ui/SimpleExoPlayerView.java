/*
 * Stands in for ExoPlayer (com.google.android.exoplayer2), which is not served: the player view, a
 * FrameLayout that shows nothing. a() shows and b() hides the controller (as the app's code calls
 * them).
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class SimpleExoPlayerView extends FrameLayout {
    private SimpleExoPlayer player;
    private boolean controllerShown;

    public SimpleExoPlayerView(Context context) {
        super(context);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void a() {
        controllerShown = true;
    }

    public void b() {
        controllerShown = false;
    }

    public boolean isControllerShown() {
        return controllerShown;
    }
}
