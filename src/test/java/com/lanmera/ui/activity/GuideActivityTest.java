/*
 * Checks GuideActivity's three-page banner. The skip view shows until the last page, where the
 * enter view replaces it, and enter starts the home deep link and finishes the guide.
 */
package com.lanmera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.baiwan.pk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.bingoogolapple.bgabanner.BGABanner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void pagesEndWithEnterWhichGoesHome() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        BGABanner banner = activity.findViewById(R.id.banner);
        View skip = activity.findViewById(R.id.guide_skip);
        View enter = activity.findViewById(R.id.guide_enter);
        assertEquals(3, banner.getItemCount());
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals(View.GONE, enter.getVisibility());

        // Index 2 is the last of the three pages, and moving there swaps which of skip and enter
        // is visible.
        banner.setCurrentItem(2);
        assertEquals(View.GONE, skip.getVisibility());
        assertEquals(View.VISIBLE, enter.getVisibility());

        enter.performClick();
        // getNextStartedActivity takes the intent off the recorded queue, so it can be read only
        // once.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("xgame://lanmera.com/home", next.getDataString());
        assertTrue(activity.isFinishing());
    }
}
