/*
 * Checks two values. DeviceInfo's pixel ratio is -1 once the runtime has been destroyed, and the
 * activity density while one runs (3 under the xxhdpi qualifier). MemoryUsageInfo's low-memory
 * flag is read from a shadowed ActivityManager.
 */
package org.egret.runtime.component.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.Collections;

import org.egret.runtime.core.EgretRuntime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class DeviceInfoTest {

    @Test
    public void pixelRatioComesFromTheGameActivity() {
        new EgretRuntime(Robolectric.buildActivity(Activity.class).setup().get()).destroy();
        assertEquals(-1f, DeviceInfo.getDevicePixelRatio(), 0f);

        new EgretRuntime(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals(3f, DeviceInfo.getDevicePixelRatio(), 0f);
    }

    @Test
    public void lowMemoryFollowsTheSystemWithHysteresis() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears static memory state so the flag starts false.
        MemoryUsageInfo.reset();
        assertFalse(MemoryUsageInfo.lowMemory());

        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        // A running process under the app's package name is registered before init.
        process.processName = activity.getPackageName();
        process.pid = 4242;
        shadowOf(am).setProcesses(Collections.singletonList(process));
        MemoryUsageInfo.init(activity);
        shadowOf(am).setMemoryInfo(memory(true, 300, 100));
        // Trace: with the system flag set and 300 free, the result is low. With the flag cleared,
        // 300 free over a 100 threshold stays low, and 500 free clears it. After markLowMemory,
        // 300 free is low again.
        assertTrue(MemoryUsageInfo.lowMemory());
        shadowOf(am).setMemoryInfo(memory(false, 300, 100));
        assertTrue(MemoryUsageInfo.lowMemory());
        shadowOf(am).setMemoryInfo(memory(false, 500, 100));
        assertFalse(MemoryUsageInfo.lowMemory());
        MemoryUsageInfo.markLowMemory();
        shadowOf(am).setMemoryInfo(memory(false, 300, 100));
        assertTrue(MemoryUsageInfo.lowMemory());
    }

    /**
     * Builds a MemoryInfo holding the given flag, free memory and threshold.
     */
    private static ActivityManager.MemoryInfo memory(boolean low, long availMem, long threshold) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.lowMemory = low;
        info.availMem = availMem;
        info.threshold = threshold;
        return info;
    }
}
