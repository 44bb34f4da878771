/*
 * Drives VideoHelper by posting messages to its static handler, and checks the VideoPlayerView it
 * manages inside the given container. In each message, what is the command, arg1 the video id,
 * arg2 a flag and obj a path or Rect. The native callback is shadowed into toNative.
 */
package org.egret.runtime.component.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.egret.runtime.core.EgretRuntime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "org.egret.runtime", shadows = VideoHelperTest.ShadowVideoHelper.class)
public class VideoHelperTest {

    static final List<String> toNative = new ArrayList<>();

    @Test
    public void runsTheVideoCommandsOnItsViews() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The engine runs queued tasks on its own thread before a frame; here they run at once.
        EgretRuntime runtime = new EgretRuntime(activity) {
            @Override
            public void queueTask(Runnable task) {
                task.run();
            }
        };
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        new VideoHelper(activity, container, runtime);

        // Command 0 with a path adds a player view for id 5 as the container's first child.
        send(0, 5, 0, "/sdcard/game/intro.mp4");
        VideoPlayerView view = (VideoPlayerView) container.getChildAt(0);
        assertEquals(5, view.getVideoId());
        send(3, 5, 0, new Rect(10, 20, 320, 240));
        assertPlaced(view, 10, 20, 320, 240);
        send(12, 5, 1, new Rect(0, 0, 1080, 1920));
        assertPlaced(view, 0, 0, 1080, 1920);
        // Command 9 hides the view with flag 0 and shows it with flag 1.
        send(9, 5, 0, null);
        assertEquals(View.INVISIBLE, view.getVisibility());
        send(9, 5, 1, null);
        assertEquals(View.VISIBLE, view.getVisibility());
        // Command 4 for id 6, which has no view, must add nothing to toNative.
        send(4, 6, 0, null);
        // Gives the path a 1000 ms duration with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/game/intro.mp4"), new MediaInfo(1000, 0));
        send(4, 5, 0, null);
        // Moves the clock 2 seconds, past the 1000 ms clip; the two id 5 callbacks checked below
        // must have arrived by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // Command 1000 puts the view back at the rect from command 3, not the one from command 12.
        send(1000, 0, 0, null);
        assertPlaced(view, 10, 20, 320, 240);
        assertEquals(Arrays.asList("5 7", "5 1000"), toNative);

        // Command 1 removes the view from the container.
        send(1, 5, 0, null);
        assertEquals(0, container.getChildCount());
    }

    /**
     * Posts one command and drains the main looper so the handler has run it before the caller
     * checks.
     */
    private static void send(int command, int id, int arg2, Object obj) {
        VideoHelper.handler.obtainMessage(command, id, arg2, obj).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertPlaced(View view, int left, int top, int width, int height) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(Arrays.asList(left, top, width, height),
                Arrays.asList(lp.leftMargin, lp.topMargin, lp.width, lp.height));
    }

    @Implements(VideoHelper.class)
    public static class ShadowVideoHelper {
        @Implementation
        protected static void nativeExecuteVideoCallback(int videoId, int value) {
            toNative.add(videoId + " " + value);
        }
    }
}
