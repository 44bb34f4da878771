/*
 * Decides whether the update red dot should show by comparing a stored "version-millis" record
 * with the latest update info, and writes that record once the dot is shown. Call
 * shouldShowRedPoint first and markRedPointShown after display, otherwise the dot keeps showing.
 */
package com.lanmera.ui.activity.personal;

import android.content.Context;
import android.text.TextUtils;

import com.lanmera.common.util.PrefsStore;
import com.lanmera.update.AppUpdateModel;

public class UpdateRedPointHelper {
    public static boolean shouldShowRedPoint(Context context, AppUpdateModel updateInfo) {
        boolean shouldShow = true;

        // 如果已经显示过了，则查看是否在update的周期范围类
        String showRedPointInfo = PrefsStore.getString(context, "setting_red_point_show_info", "");
        if (!TextUtils.isEmpty(showRedPointInfo)) {
            // 之前红点显示过了，同时版本也一致，则看时间
            if (showRedPointInfo.split("-")[0].equals(updateInfo.latestVersion)) {
                // refreshTime counts days; e.g. 3 gives 259,200,000 ms, and 24L makes the product
                // long.
                long timeGap = updateInfo.refreshTime * 24L * 60 * 60 * 1000;
                long oldTime = Long.valueOf(showRedPointInfo.split("-")[1]);
                long newTime = System.currentTimeMillis();
                long realTimeGap = newTime - oldTime;

                // A gap exactly equal to the period still hides the dot.
                if (realTimeGap <= timeGap) {
                    // 如果在周期内则不显示
                    shouldShow = false;
                }
            }
        }

        return shouldShow;
    }

    public static void markRedPointShown(Context context, AppUpdateModel updateInfo) {
        PrefsStore.putString(context, "setting_red_point_show_info", updateInfo.latestVersion + "-" + System.currentTimeMillis());
    }
}
