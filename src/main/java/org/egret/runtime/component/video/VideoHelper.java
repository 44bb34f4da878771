/*
 * Manages video player views layered over a FrameLayout. Callers post numbered commands to a
 * shared Handler, and results go back to native code through queued runnables. Each command's arg1
 * holds the video id, which keys a SparseArray of VideoPlayerView instances. Every operation looks
 * the view up and does nothing when the id is unknown, so command 0 must create a view before
 * other commands for that id have any effect. The constructor stores its CommandHandler in a
 * static field, so the most recently built helper receives all posted commands.
 */
package org.egret.runtime.component.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import org.egret.runtime.core.EgretRuntime;

import java.lang.ref.WeakReference;
import java.util.Timer;

public class VideoHelper {
    /**
     * Runtime that receives the queued callback runnables; it is also passed to every created
     * view.
     */
    EgretRuntime runtime;

    private FrameLayout container = null;
    private SparseArray<VideoPlayerView> videoViews = null;
    /**
     * Static so callers can post commands without holding a helper; each new VideoHelper replaces
     * it with a handler bound to itself.
     */
    static CommandHandler handler = null;
    /**
     * One Timer shared by every VideoPlayerView this helper creates.
     */
    private Timer timer = null;
    private Button button = null;
    private int activeVideoId = -1;
    /**
     * A single listener instance, attached to every view that createVideoView builds.
     */
    VideoPlayerView.OnCompletionListener completionListener =
            new VideoCompletionAdapter(this);


    /**
     * Shared across all helpers; within this class only exitFullScreenAll writes it, and only to
     * set it false.
     */
    private static boolean isFullScreen = false;

    private static String currentUrl = null;

    private static int defaultMode = 1;


    /**
     * Held weakly so the helper does not keep the context alive; createVideoView checks it before
     * building a view.
     */
    private WeakReference<Context> contextRef;
    public VideoHelper(Context context, FrameLayout container, EgretRuntime runtime) {
        this.runtime = runtime;
        this.contextRef = new WeakReference<Context>(context);
        this.container = container;
        // Handler's no-argument constructor binds to the calling thread's Looper, so commands run
        // on the thread that built the helper, and that thread must have a Looper.
        handler = new CommandHandler(this);
        videoViews = new SparseArray<VideoPlayerView>();
        timer = new Timer();
    }

    @SuppressLint("ResourceAsColor")
    private void createVideoView(int id, String url) {
        // If the context has been collected, no view is registered, and later commands for this id
        // are ignored.
        final Context context = contextRef.get();
        if (context == null) {
            Log.e("VideoHelper", "_createVideoView():context is lost");
            return;
        }

        final VideoPlayerView videoView = new VideoPlayerView(context, id, timer, this.runtime, container);
        videoView.setRemoteURL(url);
        // The view is registered before it is added to the container, so commands for this id can
        // find it even before layout has run.
        videoViews.put(id, videoView);
        // The fill-parent constants are replaced at once, so the view starts as a fixed 200 by 200
        // pixel box.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        lp.height = 200;
        lp.width = 200;

        Log.i("VideoHelper", "_createVideoView: " + videoView.getWidth() + videoView.getHeight());

        container.addView(videoView, lp);

        // Bringing the view to the front and putting its surface on top keeps the video above
        // other container content; setVideoFullScreen clears both z-order flags when leaving full
        // screen.
        container.bringChildToFront(videoView);
        videoView.setZOrderOnTop(true);
        videoView.setZOrderMediaOverlay(true);

        videoView.setOnCompletionListener(completionListener);
    }

    /**
     * Stops playback before dropping the id and detaching the view; an unknown id is a no-op, so
     * destroying the same id twice does nothing the second time.
     */
    private void destroyVideoView(int id) {
        final VideoPlayerView videoView = videoViews.get(id);
        if (videoView != null) {
            videoView.stopVideo();
            videoViews.remove(id);
            container.removeView(videoView);
        }
    }

    /**
     * sourceType comes from the message's arg2; any value other than 0 or 1 leaves the source
     * unchanged.
     */
    private void setVideoSource(int id, int sourceType, String source) {
        final VideoPlayerView videoView = videoViews.get(id);
        if (videoView != null) {
            // 0: local file name, 1: remote URL
            if (sourceType == 0) {
                videoView.setVideoFileName(source);
            } else if (sourceType == 1) {
                videoView.setVideoURL(source);
            }
        }
    }

    /**
     * The handler passes the Rect's right and bottom as width and height, so the Rect carries a
     * size, not corner coordinates. For example, left 10, top 20, right 320, bottom 180 gives a
     * 320 by 180 box at (10, 20).
     */
    private void setVideoRect(int id, int left, int top, int width, int height) {
        final VideoPlayerView videoView = videoViews.get(id);
        if (videoView != null) {
            videoView.setVideoRect(left, top, width, height);

        }
    }

    /**
     * sW and sH come from the Rect's right and bottom; the parameter isFullScreen shadows the
     * static field, which this method leaves unchanged.
     */
    private void setVideoFullScreen(int id, boolean isFullScreen, int sW, int sH) {
        final VideoPlayerView videoView = videoViews.get(id);
        if (videoView != null) {
            videoView.setFullScreen(isFullScreen, sW, sH);
            // Only the exit path lowers the z-order; entering full screen keeps the flags that
            // were set at creation.
            if (!isFullScreen) {
                videoView.setZOrderOnTop(false);
                videoView.setZOrderMediaOverlay(false);
            }
        }
    }

    /**
     * Runs on command 1000 and affects every registered view rather than a single id.
     */
    private void exitFullScreenAll() {
        final int size = videoViews.size();
        for (int j = 0; j < size; j++) {
            // An index-based walk over the SparseArray: keyAt gives the id, which is then used to
            // look the view up again.
            int  id = videoViews.keyAt(j);
            final VideoPlayerView videoView = videoViews.get(id);
            if (videoView != null) {
                videoView.setFullScreen(false, 0, 0);
                VideoHelper.isFullScreen = false;

                // Notifies native code once per view with the value 1000, the same number as the
                // command that triggered the exit.
                runtime.queueTask(new VideoCallback(id, 1000));
            }
        }
    }

    private void startVideo(int id) {
        final VideoPlayerView videoView = videoViews.get(id);
        if (videoView != null) {
            videoView.start();
        }
    }

    private void pauseVideo(int id) {
        final VideoPlayerView videoView = videoViews.get(id);
        if (videoView != null) {
            videoView.pause();
        }
    }

    private void prepareVideo(int id) {
        final VideoPlayerView videoView = videoViews.get(id);
        if (videoView != null) {
            videoView.prepareVideo();
        }
    }

    private void stopVideo(int id) {
        final VideoPlayerView videoView = videoViews.get(id);
        if (videoView != null) {
            videoView.stopVideo();
        }
    }

    private void releaseVideo(int id) {
        final VideoPlayerView videoView = videoViews.get(id);
        if (videoView != null) {
            videoView.releaseVideo();
        }
    }

    private void seekVideo(int id, int pos) {
        final VideoPlayerView videoView = videoViews.get(id);
        if (videoView != null) {
            videoView.seekTo(pos);
        }
    }


    /**
     * Showing calls prepareForShow before making the view visible; hiding uses INVISIBLE, so the
     * view keeps its place in the layout.
     */
    private void setVideoVisible(int id, boolean visiable) {
        final VideoPlayerView videoView = videoViews.get(id);
        if (videoView != null) {
            if (visiable) {
                videoView.prepareForShow();
                videoView.setVisibility(View.VISIBLE);
            } else {
            	videoView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void setVideoKeepRatio(int id, boolean ratio) {
        final VideoPlayerView videoView = videoViews.get(id);
        if (videoView != null) {
            videoView.setKeepRatio(ratio);
        }
    }

    private void setVideoVolume(int id, int volume) {
        final VideoPlayerView videoView = videoViews.get(id);
        if (videoView != null) {
            videoView.setVideoVolume(volume);
        }
    }

    /**
     * Dispatches on msg.what. For every code except 1000, arg1 is the video id; arg2 is a flag,
     * source type, position or volume; obj is a URL, source string or Rect. Codes 9, 11 and 12
     * treat an arg2 of 1 as true and any other value as false.
     */
    static class CommandHandler extends Handler {

        /**
         * Weak so the static handler does not keep a replaced helper alive.
         */
        WeakReference<VideoHelper> helperRef;

        CommandHandler(VideoHelper helper) {
            this.helperRef = new WeakReference<VideoHelper>(helper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                	Log.i("VideoHelper", "java video create 1");
                    // obj is the URL that becomes the new view's remote URL.
                    helperRef.get().createVideoView(msg.arg1, (String) msg.obj);
                	Log.i("VideoHelper", "java video create 2");
                    break;
                case 1:
                    helperRef.get().destroyVideoView(msg.arg1);
                    break;
                case 2:
                    helperRef.get().setVideoSource(msg.arg1, msg.arg2,
                            (String) msg.obj);
                    break;
                // The Rect's right and bottom carry the screen width and height used for the
                // full-screen layout.
                case 12: {
                    VideoHelper helper = helperRef.get();
                    Rect size = (Rect) msg.obj;
                    if (msg.arg2 == 1) {
                        helper.setVideoFullScreen(msg.arg1, true, size.right, size.bottom);
                    } else {
                        helper.setVideoFullScreen(msg.arg1, false, size.right, size.bottom);
                    }
                }
                break;
                case 1000:
                    helperRef.get().exitFullScreenAll();
                    break;
                case 3: {
                    VideoHelper helper = helperRef.get();
                    Rect rect = (Rect) (msg.obj);
                    helper.setVideoRect(msg.arg1, rect.left, rect.top, rect.right, rect.bottom);
                }
                break;
                case 4:
                    helperRef.get().startVideo(msg.arg1);
                    break;
                case 5:
                    helperRef.get().pauseVideo(msg.arg1);
                    break;
                case 6:
                    helperRef.get().prepareVideo(msg.arg1);
                    break;
                case 7:
                    helperRef.get().stopVideo(msg.arg1);
                    break;
                case 8:
                    // arg2 is the seek position, passed unchanged to seekTo.
                    helperRef.get().seekVideo(msg.arg1, msg.arg2);
                    break;
                case 9: {
                    VideoHelper helper = helperRef.get();
                    if (msg.arg2 == 1) {
                        helper.setVideoVisible(msg.arg1, true);
                    } else {
                        helper.setVideoVisible(msg.arg1, false);
                    }
                }
                break;
                case 10:
                    helperRef.get().releaseVideo(msg.arg1);
                    break;
                case 11: {
                    VideoHelper helper = helperRef.get();
                    if (msg.arg2 == 1) {
                        helper.setVideoKeepRatio(msg.arg1, true);
                    } else {
                        helper.setVideoKeepRatio(msg.arg1, false);
                    }
                }
                break;
                case 14: {
                    VideoHelper helper = helperRef.get();
                    // arg2 is the volume value, passed straight to the view.
                    helper.setVideoVolume(msg.arg1, msg.arg2);
                    break;
                }
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * A Runnable queued on the runtime to deliver one integer event for a video to native code;
     * exitFullScreenAll uses it with the value 1000.
     */
    class VideoCallback implements Runnable {
        private int value;
        private int videoId;
        public VideoCallback(int videoId, int value) {
            this.videoId = videoId;
            this.value = value;
        }

        @Override
        public void run() {
            nativeExecuteVideoCallback(videoId, value);
        }
    }

    /**
     * When run, carries a video's width and height to native code in a single call.
     */
    class VideoSizeCallback implements Runnable {
        private int videoId;
        private int width;
        private int height;

        public VideoSizeCallback(int videoId, int width, int height) {
            this.videoId = videoId;
            this.width = width;
            this.height = height;
        }

        @Override
        public void run() {
            nativeExecuteVideoSizeCallback(videoId, width, height);
        }
    }

    /**
     * When run, delivers three integer values for a video to native code in one call.
     */
    class VideoInfoCallback implements Runnable {
        private int videoId;
        private int value1;
        private int value2;
        private int value3;

        public VideoInfoCallback(int videoId, int value1, int value2, int value3) {
            this.videoId = videoId;
            this.value1 = value1;
            this.value2 = value2;
            this.value3 = value3;
        }

        @Override
        public void run() {
            nativeExecuteVideoInfoCallback(videoId, value1, value2, value3);
        }
    }

    /**
     * When run, delivers a single integer update for a video to native code.
     */
    class VideoUpdateCallback implements Runnable {
        private int videoId;
        private int value;

        public VideoUpdateCallback(int videoId, int value) {
            this.videoId = videoId;
            this.value = value;
        }

        @Override
        public void run() {
            nativeExecuteVideoUpdateCallback(videoId, value);
        }
    } 
    
    /**
     * Native entry points reached only through the callback runnables, so they execute wherever
     * the runtime runs its queued tasks.
     */
    public static native void nativeExecuteVideoCallback(int videoId, int value);

    public static native void nativeExecuteVideoSizeCallback(int videoId, int width, int height);

    public static native void nativeExecuteVideoInfoCallback(int videoId, int value1, int value2, int value3);

    public static native void nativeExecuteVideoUpdateCallback(int videoId, int value);
}
