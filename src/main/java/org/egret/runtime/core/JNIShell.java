/*
 * Declares the native engine interface that the runtime calls for setup, lifecycle, per-frame
 * updates, options, logging and touch input; every method is a static native with no Java logic.
 */
package org.egret.runtime.core;

import android.content.res.AssetManager;

public class JNIShell {

    public static native void setJNIContext(EgretRuntime context, AssetManager assetManager,
                                            String documentsPath);

    public static native void onSurfaceChanged(int width, int height);

    public static native void start();

    public static native void resume();

    public static native void pause();

    /**
     * Returns the native result of one update step; correctFPS is passed through unchanged.
     */
    public static native boolean update(boolean correctFPS);

    public static native void destroy();

    public static native void create(int width, int height);

    public static native void setOption(String key, String value);

    public static native String getOption(String key);

    public static native void onTouchBegin(int touchId, float x, float y, double timeStamp);

    /**
     * Move and cancel take parallel arrays, where index i of touchId, x and y describes one touch;
     * begin and end each carry a single touch.
     */
    public static native void onTouchCancel(int[] touchId, float[] x, float[] y, double timeStamp);

    public static native void onTouchMove(int[] touchId, float[] x, float[] y);

    public static native void onTouchEnd(int touchId, float x, float y, double timeStamp);

    public static native void setLogLevel(int logLevel);
}
