/*
 * Exercises the static FPSBoard overlay in a plain activity. show adds its text views to the given
 * layout only when enabled, update writes the frame and draw counts, and sendFpsLog adds a log
 * line. The first frame report is passed once to the "@egretGameStarted" function of
 * ExternalInterface. The shadow fixes getRuntimeVersion at "5.1", and instrumentedPackages lets
 * Robolectric apply it to the app's own class.
 */
package org.egret.runtime.component.FPSBoard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.egret.runtime.component.externalInterface.ExternalInterface;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "org.egret.runtime", shadows = FPSBoardTest.ShadowFPSBoard.class)
public class FPSBoardTest {

    @Test
    public void showsFramesAndLogsAndTellsTheGameStartOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout layout = new FrameLayout(activity);
        activity.setContentView(layout);
        final List<String> started = new ArrayList<>();
        ExternalInterface.registerFunction("@egretGameStarted", started::add);
        // Clears static board state that an earlier test may have left.
        FPSBoard.destroy();

        FPSBoard.show(false, activity, layout, "b7");
        assertEquals(0, layout.getChildCount());
        FPSBoard.show(true, activity, layout, "b7");
        TextView fps = (TextView) layout.getChildAt(0);
        // The second child combines the shadowed version with the string passed to show.
        assertEquals("[ 5.1 ][ b7 ]", ((TextView) layout.getChildAt(1)).getText().toString());

        FPSBoard.update(0, 0, 60);
        FPSBoard.update(58, 12, 60);
        FPSBoard.update(59, 14, 60);
        FPSBoard.sendFpsLog("texture missing", 1);
        FPSBoard.updateError();
        FPSBoard.onNativeRenderInitialized();
        shadowOf(Looper.getMainLooper()).idle();

        // Of the three updates, only the one with 58 frames reaches the function: 0 frames sends
        // nothing, and 59 does not send again.
        assertEquals(Collections.singletonList("58"), started);
        assertEquals("FPS: 59 / 60\nDraw: 14", fps.getText().toString());
        assertTrue(((TextView) layout.getChildAt(2)).getText().toString().contains("texture missing"));
        // Alpha is masked off, so only the RGB of the background must match green.
        assertEquals(Color.GREEN & 0xffffff, ((ColorDrawable) fps.getBackground()).getColor() & 0xffffff);
    }

    @Implements(FPSBoard.class)
    public static class ShadowFPSBoard {
        @Implementation
        protected static String getRuntimeVersion() {
            return "5.1";
        }
    }
}
