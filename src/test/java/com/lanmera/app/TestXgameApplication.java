package com.lanmera.app;

import com.lanmera.monitor.ActivityTracker;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The Application of the tests (robolectric.properties): Robolectric makes a new Application for
 * each test but keeps statics, so the activity tracker, one per process, is made again for it.
 * ButterKnife's click debounce is let go again too: a test that ends on a click leaves its
 * re-enabling post unrun, which would swallow the next test's first click.
 */
public class TestXgameApplication extends XgameApplication {

    @Override
    public void onCreate() {
        try {
            Field instance = ActivityTracker.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            Field clicksEnabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicksEnabled.setAccessible(true);
            clicksEnabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
