package com.lanmera.app;

import com.lanmera.monitor.ActivityTracker;

import java.lang.reflect.Field;

/**
 * The Application of the tests (robolectric.properties): Robolectric makes a new Application for
 * each test but keeps statics, so the activity tracker, one per process, is made again for it.
 */
public class TestXgameApplication extends XgameApplication {

    @Override
    public void onCreate() {
        try {
            Field instance = ActivityTracker.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
