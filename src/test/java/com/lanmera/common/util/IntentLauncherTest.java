package com.lanmera.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IntentLauncherTest {

    @Test
    public void opensAnXgameRouteInsideTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(IntentLauncher.launch(app, "xgame://lanmera.com/home?tab=1"));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("xgame://lanmera.com/home?tab=1", started.getDataString());
        assertEquals(app.getPackageName(), started.getPackage());
        // Started from the application, so it must open a new task.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void parsesAnIntentUri() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(IntentLauncher.launch(app,
                "intent://lanmera.com/invite#Intent;scheme=xgame;action=android.intent.action.VIEW;end", true));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("xgame://lanmera.com/invite", started.getDataString());
    }

    @Test
    public void refusesABrokenIntentUri() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(IntentLauncher.launch(app, "intent:#Intent;S.broken"));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
