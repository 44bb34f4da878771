/*
 * Checks that DisplayUnits, set up for a 360-unit design width on a 411dp-wide xxhdpi screen,
 * scales that width to the full screen: 411dp, and 411 × 3 px at the xxhdpi density factor of 3.
 */
package com.calrovo.common.display;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h820dp-xxhdpi")
public class DisplayUnitsTest {

    @Test
    public void scalesDesignSizesToTheScreenWidth() {
        Context context = RuntimeEnvironment.getApplication();
        DisplayUnits.init(context, 360f);
        assertEquals(411f, DisplayUnits.designToDp(360f), 0.5f);
        assertEquals(411f * 3, DisplayUnits.designToPx(360f), 3f);
    }
}
