/*
 * Gives activities a transparent status bar drawn over the content. It is applied right after
 * super.onCreate and again whenever applyStatusBar() is called. On API 21 and later the window
 * draws its own bar backgrounds, with a transparent status bar and a black navigation bar; earlier
 * versions fall back to the translucent status flag. setDarkStatusBar switches the status bar icon
 * tone, with an extra reflective path for one vendor's window API.
 */
package com.lanmera.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class StatusBarActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyStatusBar(this);
    }

    @Override
    protected void applyStatusBar() {
        applyStatusBar(this);
    }

    protected void applyStatusBar(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // Content is laid out behind the status bar. LAYOUT_STABLE keeps the insets from
            // changing when bars are hidden or shown.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor and
            // setNavigationBarColor to take effect.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            activity.getWindow().setNavigationBarColor(Color.BLACK);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    /**
     * dark=true sets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which gives dark status bar icons, and false
     * clears it. Every other visibility bit is kept. Any exception is swallowed.
     */
    protected void setDarkStatusBar(Activity activity,boolean dark){
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = activity.getWindow().getDecorView();
                int ui = decor.getSystemUiVisibility();
                if(dark){
                    ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }else{
                    ui &= ~ View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decor.setSystemUiVisibility(ui);
                //小米
                if(Build.MANUFACTURER.equals("Xiaomi")){
                    setMiuiDarkMode(activity , dark);
                }
            } else {
                // Below API 23 only the matching manufacturer gets any change, through the vendor
                // flag.
                if(Build.MANUFACTURER.equals("Xiaomi")){
                    setMiuiDarkMode(activity , dark);
                }
            }
        }catch(Exception e){

        }
    }

    //小米特殊处理
    private static boolean setMiuiDarkMode(Activity activity, boolean darkmode) {
        boolean result = true;
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            // Reads the vendor's dark-mode flag by reflection. If the class, field or
            // setExtraFlags method is missing, the exception is caught and printed, and false is
            // returned.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // 状态栏黑色字体
            if (darkmode) {
                // setExtraFlags takes (value, mask). Passing the flag as both sets it; passing 0
                // with the flag as mask clears just that bit.
                extraFlagField.invoke(activity.getWindow(), darkModeFlag, darkModeFlag);
            } else {
                // 清除黑色字体
                extraFlagField.invoke(activity.getWindow(), 0, darkModeFlag);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

}
