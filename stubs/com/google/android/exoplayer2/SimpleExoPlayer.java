/*
 * Stands in for ExoPlayer (com.google.android.exoplayer2), which is not served: the player. It keeps
 * play-when-ready and position and tells its listeners of changes; it plays nothing. Method names
 * are those the app's code calls (a(boolean) setPlayWhenReady, a(listener) addListener,
 * a(int,long) seekTo, b() getPlayWhenReady, e() seekToDefaultPosition, g() release,
 * i() getCurrentWindowIndex, m() getCurrentPosition).
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {
    private final List<EventListener> listeners = new ArrayList<>();
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private int window;
    private long position;

    public void a(EventListener listener) {
        listeners.add(listener);
    }

    public void a(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    public void a(int window, long position) {
        this.window = window;
        this.position = position;
    }

    public boolean b() {
        return playWhenReady;
    }

    public void e() {
        position = 0;
    }

    public void g() {
        listeners.clear();
        state = STATE_IDLE;
    }

    public int i() {
        return window;
    }

    public long m() {
        return position;
    }

    public void prepare(MediaSource source, boolean resetPosition, boolean resetState) {
        if (resetPosition) {
            position = 0;
        }
        state = STATE_READY;
    }
}
