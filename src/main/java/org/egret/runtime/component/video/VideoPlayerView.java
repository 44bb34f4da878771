/*
 * Wraps one MediaPlayer per video source and drives it from native commands. A source is set
 * first; prepareVideo then creates the player and prepares it asynchronously, and onPrepared marks
 * it ready, lays it out and starts it if start was called early. Play, pause and seek act only on
 * a prepared player, while stop and release drop the player, so the next start prepares again.
 * Layout comes from the stored rect, the full-screen size and keepRatio, and applyLayout
 * recomputes it whenever one of these changes or the player becomes prepared.
 */
package org.egret.runtime.component.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import org.egret.runtime.core.EgretRuntime;

import java.util.Timer;

/**
 * One video of the game: a MediaPlayer drawing on this surface, placed in the container at the
 * rect native code gives. The player is made when the video is prepared and released when the
 * view leaves the window.
 */
public class VideoPlayerView extends SurfaceView implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    public interface OnCompletionListener {
        void onCompletion(VideoPlayerView view);
    }

    private final int videoId;
    private final FrameLayout container;
    /**
     * Null until prepareVideo and null again after releaseVideo; prepared is true only between
     * onPrepared and the next release, so player is non-null whenever prepared is true.
     */
    private MediaPlayer player = null;
    private String source = null;
    private boolean prepared = false;
    /**
     * Records a start request made before preparation finished; pause and releaseVideo clear it so
     * that a later onPrepared does not start playback.
     */
    private boolean startWhenPrepared = false;
    private boolean keepRatio = false;
    private boolean fullScreen = false;
    /**
     * Kept as a fraction from 0 to 1 so it can also be applied to a player created later.
     */
    private float volume = 1;
    /**
     * The view uses 200x200 at 0,0 until setVideoRect is called.
     */
    private int left, top, width = 200, height = 200;
    private int screenWidth, screenHeight;
    private OnCompletionListener completionListener = null;

    public VideoPlayerView(Context context, int videoId, Timer timer, EgretRuntime runtime, FrameLayout container) {
        super(context);
        this.videoId = videoId;
        this.container = container;
        getHolder().addCallback(this);
    }

    public int getVideoId() {
        return videoId;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setRemoteURL(String url) {
        setSource(url);
    }

    public void setVideoURL(String url) {
        setSource(url);
    }

    /**
     * A path of the device's file system.
     */
    public void setVideoFileName(String fileName) {
        setSource(fileName);
    }

    private void setSource(String source) {
        // Setting the same source again, or null, keeps the current player; a new source releases
        // the old player first.
        if (source != null && !source.equals(this.source)) {
            releaseVideo();
            this.source = source;
        }
    }

    public void prepareVideo() {
        // Does nothing while a player exists, whether it is still preparing or already prepared,
        // or when no source is set.
        if (player != null || source == null) {
            return;
        }
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        try {
            player.setDataSource(source);
            Surface surface = getHolder().getSurface();
            // The surface may not exist yet; in that case surfaceCreated attaches the display
            // later.
            if (surface != null && surface.isValid()) {
                player.setDisplay(getHolder());
            }
            player.setVolume(volume, volume);
            player.prepareAsync();
        } catch (Exception e) {
            Log.e("VideoPlayerView", "prepareVideo: " + source, e);
            // On failure the player is released and set to null, so a later prepareVideo starts
            // again from scratch.
            releaseVideo();
        }
    }

    public void start() {
        if (prepared) {
            player.start();
        } else {
            // Before preparation, start records the request and begins preparing; repeat calls
            // during preparation create no second player because prepareVideo returns while player
            // is set.
            startWhenPrepared = true;
            prepareVideo();
        }
    }

    public void pause() {
        // Pausing also cancels a start that is still waiting for preparation.
        startWhenPrepared = false;
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void seekTo(int pos) {
        // A seek before preparation is dropped, not queued.
        if (prepared) {
            player.seekTo(pos);
        }
    }

    /**
     * A stopped video must be prepared again before it plays.
     */
    public void stopVideo() {
        if (prepared) {
            player.stop();
        }
        // The player is released even when it was never prepared, so a start that is still waiting
        // is cancelled as well.
        releaseVideo();
    }

    public void releaseVideo() {
        startWhenPrepared = false;
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * volume in percent, 0 to 100.
     */
    public void setVideoVolume(int volume) {
        // Clamped to 0..100 and then scaled: 150 becomes 1.0, -5 becomes 0, and 40 becomes 0.4.
        this.volume = Math.max(0, Math.min(100, volume)) / 100f;
        if (player != null) {
            player.setVolume(this.volume, this.volume);
        }
    }

    public void setKeepRatio(boolean keepRatio) {
        this.keepRatio = keepRatio;
        applyLayout();
    }

    public void setVideoRect(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        applyLayout();
    }

    /**
     * Full screen fills screenWidth x screenHeight from the top left; leaving it returns to the rect.
     */
    public void setFullScreen(boolean fullScreen, int screenWidth, int screenHeight) {
        this.fullScreen = fullScreen;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        applyLayout();
    }

    /**
     * Brings the view above the game before it is shown.
     */
    public void prepareForShow() {
        container.bringChildToFront(this);
        applyLayout();
    }

    private void applyLayout() {
        int x = fullScreen ? 0 : left;
        int y = fullScreen ? 0 : top;
        int w = fullScreen ? screenWidth : width;
        int h = fullScreen ? screenHeight : height;
        // The video size is known only after preparation; until then the view fills the whole area
        // even with keepRatio set.
        if (keepRatio && prepared && player.getVideoWidth() > 0 && player.getVideoHeight() > 0) {
            // Fits the video inside the area and centres it.
            float scale = Math.min((float) w / player.getVideoWidth(), (float) h / player.getVideoHeight());
            int fitW = (int) (player.getVideoWidth() * scale);
            int fitH = (int) (player.getVideoHeight() * scale);
            x += (w - fitW) / 2;
            y += (h - fitH) / 2;
            w = fitW;
            h = fitH;
        }
        // Position is set through margins, which places the view inside the FrameLayout container.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
        lp.leftMargin = x;
        lp.topMargin = y;
        setLayoutParams(lp);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // Layout is reapplied here because keepRatio depends on the video size, which becomes
        // available only now.
        applyLayout();
        if (startWhenPrepared) {
            // The flag is cleared first, so a later re-preparation does not start playback unless
            // start is called again.
            startWhenPrepared = false;
            mp.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (completionListener != null) {
            completionListener.onCompletion(this);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            // Detaching the display keeps the player from drawing to a destroyed surface;
            // surfaceCreated attaches it again.
            player.setDisplay(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Leaving the window releases the player; the source is kept, so a later start prepares it
        // again.
        releaseVideo();
        super.onDetachedFromWindow();
    }
}
