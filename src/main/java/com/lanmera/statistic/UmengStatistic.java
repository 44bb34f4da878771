/*
 * Starts Umeng analytics with the channel from ChannelInfo and the context from ActivityTracker,
 * then hooks activity lifecycle changes so that Umeng sees resumes and pauses. State code 3 is
 * forwarded to onResume and 4 to onPause; other codes are ignored.
 */
package com.lanmera.statistic;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.lanmera.app.ChannelInfo;
import com.lanmera.monitor.ActivityTracker;

public class UmengStatistic {

    public static void initUmeng() {
        UMConfigure.init(ActivityTracker.getContext(), null,
                ChannelInfo.getChannel(),
                UMConfigure.DEVICE_TYPE_PHONE, "");
        ActivityTracker.addLifecycleListener(new ActivityTracker.LifecycleListener() {
            @Override
            public void onLifecycleChanged(Activity activity, int state) {
                if (state == 3) {
                    MobclickAgent.onResume(activity);
                } else if (state == 4) {
                    MobclickAgent.onPause(activity);
                }
            }
        });
    }
}
