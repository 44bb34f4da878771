/*
 * Checks that the application follows one Robolectric activity: after setup it is the current
 * activity, after pause and stop there is none, and a listener added to ActivityTracker hears
 * every lifecycle change in order.
 */
package com.lanmera.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.lanmera.app.XgameApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {

    @Test
    public void theApplicationTracksTheCurrentActivityAndItsLifecycle() {
        final List<Integer> states = new ArrayList<>();
        ActivityTracker.addLifecycleListener(new ActivityTracker.LifecycleListener() {
            @Override
            public void onLifecycleChanged(Activity activity, int state) {
                // Only the state number is recorded, so the final assertion checks both how many
                // callbacks came and their order.
                states.add(state);
            }
        });
        // No visibility listener was added: going to the foreground must not fail.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // assertSame requires the very instance the controller built, not merely an equal one.
        assertSame(controller.get(), XgameApplication.getCurrentActivity());
        ActivityTracker.getInstance(XgameApplication.getInstance()).notifyForeground();

        controller.pause().stop();
        assertNull(XgameApplication.getCurrentActivity());
        // Five callbacks, numbered 1 to 5 in that order, over setup, pause and stop.
        assertEquals("[1, 2, 3, 4, 5]", states.toString());
    }
}
