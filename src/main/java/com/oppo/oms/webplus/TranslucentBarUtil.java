/*
 * Status-bar helpers that act only on ColorOS 3 or later: one makes the status bar translucent,
 * and the other draws it with a given or default color after clearing system UI flags by API
 * level.
 */
package com.oppo.oms.webplus;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.oppo.oms.oauth.R;
import com.oppo.oms.utils.ColorOSVersionUtil;
import com.oppo.oms.utils.Version;

public class TranslucentBarUtil {

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void  generateTranslucentBar(Activity activity) {
        if (ColorOSVersionUtil.hasColorOs3()) {
            Window window = activity.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void  generateTintBar(Activity activity, int id) {
        // Any exception here is swallowed and leaves the window as it was.
        try{
            if (ColorOSVersionUtil.hasColorOs3()) {
                Window window = activity.getWindow();
                applyTintFlags(activity, window);
                // A resource id of 0 or less selects the default status bar color.
                if (id > 0) {
                    window.setStatusBarColor(activity.getResources().getColor(id));
                } else {
                    window.setStatusBarColor(activity.getResources().getColor(R.color.color_status_bar_color));
                }
            }
        } catch (Exception e){
        }
    }

    private static void applyTintFlags(Activity activity, Window window) {
        // API 23 and up clears the light-status-bar flag; API 20 to 22 clears
        // SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT instead; API 19 and below gets no flag changes.
        if (Version.hasM()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT > 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() & ~SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT);
        }
    }
    public static final int SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT = 0x00000010;
}
