/*
 * Returns the display density of the runtime Activity. It reads the density from resources once
 * and caches it. When there is no Activity it returns -1 and caches nothing.
 */
package org.egret.runtime.component.device;

import android.app.Activity;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;

import org.egret.runtime.core.EgretRuntime;

public class DeviceInfo {

    /**
     * -1 means the density has not been read yet; once a positive density is cached, it is
     * returned without reading again.
     */
    private static float cachedPixelRatio = -1;

    public static float getDevicePixelRatio() {

        Activity activity = (Activity) EgretRuntime.getContext();
        if (activity == null) {
            return -1;
        } else {
            if ( cachedPixelRatio > 0 ) {
                return cachedPixelRatio;
            }

            Display d = activity.getWindowManager().getDefaultDisplay();
            Point realSize = new Point();
            d.getRealSize(realSize);

            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            cachedPixelRatio = dm.density;
            return cachedPixelRatio;
        }
    }
}
