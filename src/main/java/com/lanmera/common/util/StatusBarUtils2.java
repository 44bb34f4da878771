/*
 * Sets the status bar's colour, lets the content draw under the bar, and switches the bar's icons
 * between dark and light. It does this by changing window flags and the decor view's system UI
 * visibility bits. setTransparent and setStatusBarTranslucent combine the layout flags with a
 * colour. setColor, setStatusBar, setDarkMode and setStatusBarMode only forward to the other
 * methods here.
 */
package com.lanmera.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar helpers: colour, transparency and dark (light-bar) text.
 */
public class StatusBarUtils2 {

    /**
     * Looks up the platform dimension by name. When the resource is not found the id is 0, and the
     * height is reported as 0.
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // Window.setStatusBarColor only takes effect when the window draws the system bar
        // backgrounds and is not translucent-status, so both flags are set up first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static void setColor(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    // Lets the content draw under the status bar.
    public static void setImmersive(Activity activity, boolean immersive) {
        View decor = activity.getWindow().getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        int ui = decor.getSystemUiVisibility();
        // Only the two layout bits are added or removed, and every other visibility bit, such as
        // the light-bar bit, is kept. For example, false clears both layout bits and leaves the
        // rest as they were.
        decor.setSystemUiVisibility(immersive ? ui | flags : ui & ~flags);
    }

    public static void setTransparent(Activity activity) {
        setImmersive(activity, true);
        // A transparent colour together with the layout flags lets the content show through the
        // bar.
        setStatusBarColor(activity, Color.TRANSPARENT);
    }

    public static void setStatusBar(Activity activity) {
        setTransparent(activity);
    }

    // Translucent bar over the content, tinted with the given alpha (0 to 255) of black.
    public static void setStatusBarTranslucent(Activity activity, int alpha) {
        setImmersive(activity, true);
        // For example, alpha 128 gives a half-opaque black bar. The value goes to Color.argb
        // without a range check.
        setStatusBarColor(activity, Color.argb(alpha, 0, 0, 0));
    }

    // dark: dark icons and text on a light bar.
    public static void setLightStatusBar(Window window, boolean dark) {
        // The light-status-bar flag exists only from API 23 on, so on older releases this method
        // changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int ui = decor.getSystemUiVisibility();
            if (dark) {
                ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(ui);
        }
    }

    public static void setDarkMode(Activity activity, boolean dark) {
        setLightStatusBar(activity.getWindow(), dark);
    }

    public static void setStatusBarMode(Activity activity, boolean dark) {
        setLightStatusBar(activity.getWindow(), dark);
    }
}
