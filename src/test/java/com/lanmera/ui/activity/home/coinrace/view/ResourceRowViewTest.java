package com.lanmera.ui.activity.home.coinrace.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.lanmera.ui.activity.home.coinrace.bean.ResourceItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ResourceRowViewTest {

    /** The row's pictures carry their beans as tags while Glide loads into them, and the page closes cleanly. */
    @Test
    public void aTappedPictureOpensItsLinkAndThePageClosesWhileGlideHoldsIt() {
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        ResourceRowView row = new ResourceRowView(page.get());
        page.get().setContentView(row);
        ResourceItemBean bean = new ResourceItemBean();
        bean.setShowType("static");
        bean.setResourceIcon("file:///no/such/banner.png");
        bean.setResourceUrl("xgame://lanmera.com/home");
        row.bindResources(Collections.singletonList(bean), 0, 0);

        row.getChildAt(0).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("xgame://lanmera.com/home", opened.getDataString());
        // Glide clears its requests when the page goes; it must find them under its own tag id.
        page.pause().stop().destroy();
    }
}
