package com.lanmera.app;

import android.app.Application;
import android.content.Context;

import com.calrovo.common.display.DisplayUnits;

/**
 * The application: holds the app context and sets going what the app needs at start.
 */
public class XgameApplication extends Application {

    /** Width of the design drafts, in dp. */
    private static final float DESIGN_WIDTH = 360f;

    private static XgameApplication instance;

    public static XgameApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DisplayUnits.init(this, DESIGN_WIDTH);
    }
}
