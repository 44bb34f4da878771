/*
 * Measures how long each foreground session of the app lasts and reports it as a statistic event
 * carrying the wall-clock start and the length in seconds. onVisibilityChanged with 0 marks the
 * start on both clocks. With 1 it reports the session at once. onAppExit instead saves an open
 * session to preferences, and the next construction reads it, reports it and deletes it. The
 * length is measured on the elapsed-realtime clock, and the wall-clock value is only sent as the
 * open time. startWallTime doubles as the open-session flag, where zero means no session is
 * running.
 */
package com.lanmera.app;

import android.content.Context;
import android.os.SystemClock;
import android.text.format.DateUtils;

import com.lanmera.common.util.Logger;
import com.lanmera.common.util.PrefsStore;
import com.lanmera.monitor.ActivityTracker.VisibilityListener;
import com.lanmera.statistic.StatisticReporter;
import com.lanmera.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

// app running time tracker
public class AppUsageTracker2 implements VisibilityListener {

    private Context context ;
    /**
     * Upper bound in seconds for a reportable session: 8 hours is 28,800,000 ms, and dividing by
     * 1000 gives 28,800. A session of that length or longer is dropped.
     */
    private static long maxUseSeconds = DateUtils.HOUR_IN_MILLIS * 8 / 1000;

    public AppUsageTracker2(Context context){
        this.context = context;
        // Runs during construction, so a session saved by the previous onAppExit is reported
        // before any new one starts.
        restorePreviousUsage();
    }

    public void restorePreviousUsage(){

        // read the usage saved on the previous exit
        long appUseTime = PrefsStore.getLong(context,"apprunning","appusetime",0L);
        long startTime = PrefsStore.getLong(context,"apprunning","appstarttime",0L);

        // The same 0 < t < 28,800 check that live sessions get; a start time of 0, the default
        // passed to getLong, is treated as nothing saved.
        if(appUseTime > 0 && appUseTime < maxUseSeconds && startTime > 0) {
            Logger.debug("XgameAppRuningStatistics", "you use app for " + appUseTime + " seconds");
            reportUsage(startTime, appUseTime);
        }

        // Both keys are cleared whether or not they were reported, so a saved value is never sent
        // on a later start.
        PrefsStore.remove(context,"apprunning", "appusetime");
        PrefsStore.remove(context,"apprunning","appstarttime");
    }

    private long startWallTime;
    private long startElapsed;

    @Override
    public void onVisibilityChanged(int visibility) {
        // start of a usage session
        if(visibility == 0) {
            startWallTime = System.currentTimeMillis();
            startElapsed = SystemClock.elapsedRealtime();
        }
        // end of a usage session
        if(visibility == 1) {
            reportCurrentUsage();
        }
    }

    private void reportCurrentUsage() {
        if(startWallTime > 0) {
            // Integer division truncates: 1,999 ms becomes 1 second, and 999 ms becomes 0, which
            // the range check below then skips.
            long useDuration = (SystemClock.elapsedRealtime() - startElapsed) / DateUtils.SECOND_IN_MILLIS;
            Logger.debug("XgameAppRuningStatistics", "you use app for " + useDuration + " seconds");

            // report only durations within the limit
            if(useDuration > 0 && useDuration < maxUseSeconds) {
                reportUsage(startWallTime, useDuration);
            }

            // Clearing the start closes the session, so a repeated end event or a later onAppExit
            // cannot report it again.
            startWallTime = 0;
        }
    }

    /**
     * openTime is in epoch milliseconds and useTime is in seconds; both are sent as strings.
     */
    private void reportUsage(long openTime, long useTime) {
        Map<String,String> eventArgs = new HashMap<>(1);
        eventArgs.put("open_time",StringUtil.longToString(openTime));
        eventArgs.put("use_time",StringUtil.longToString(useTime));
        StatisticReporter.reportDiy("应用使用","应用使用","app切出操作",eventArgs);
    }

    // 保存本次使用时长，下次启动时上报
    private void saveUsage(){
        // save app usage
        if(startWallTime > 0) {
            // Same measurement as reportCurrentUsage, but the result is stored for
            // restorePreviousUsage instead of being sent now.
            long useTime = (SystemClock.elapsedRealtime() - startElapsed) / DateUtils.SECOND_IN_MILLIS;
            if(useTime > 0 && useTime < maxUseSeconds) {
                PrefsStore.putLong(context,"apprunning","appusetime",useTime,true);
                PrefsStore.putLong(context,"apprunning","appstarttime",startWallTime,true);
            }

            // Reset even when nothing was stored, so the same session is never saved or reported
            // twice.
            startWallTime = 0;
        }
    }

    public void onAppExit() {
        saveUsage();
    }
}
