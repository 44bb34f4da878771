/*
 * Tracks total device memory and a low-memory flag for the app's own process through
 * ActivityManager. init() must run first. It finds the process by package name, records its pid
 * and the total and threshold sizes in megabytes, and keeps the ActivityManager for lowMemory() to
 * poll. reset() clears this state so init() can run again. markLowMemory() forces the flag on
 * until lowMemory() sees enough free memory.
 */
package org.egret.runtime.component.device;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class MemoryUsageInfo {
    /**
     * Nonzero only after an init() that found the process, so it doubles as the
     * already-initialised guard.
     */
    private static double totalMemoryMb = 0;
    private static double thresholdMb = 0;
    private static double legacyTotalMemory = 0;
    private static ActivityManager.MemoryInfo memoryInfo;
    private static ActivityManager activityManager;
    private static boolean lowMemoryState = false;

    private static int[] pid = new int[1];


    private static boolean processNotFound = false;

    public static void init(Context context) {
        // Once total memory is known, further calls do nothing; reset() is needed to read it
        // again.
        if ( totalMemoryMb > 0 ) {
            return;
        }
        memoryInfo = new ActivityManager.MemoryInfo();
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);
        List<ActivityManager.RunningAppProcessInfo> mApplist =
                activityManager.getRunningAppProcesses();
        int currentPid = 0;
        String packageName = context.getPackageName();
        // Looks for the process whose name equals the package name. If none matches, currentPid
        // stays 0.
        for (int i = 0; i < mApplist.size(); i++) {
            if ( packageName.equals(mApplist.get(i).processName) ) {
                currentPid = mApplist.get(i).pid;
                break;
            }
        }
        // Returns before the sizes are set, so totalMemoryMb stays 0 and the next init() tries
        // again.
        if ( currentPid == 0 ) {
            processNotFound = true;
            return;
        } else {
            processNotFound = false;
            pid[0] = currentPid;
        }

        // totalMem is only available from API level 16; older devices read /proc/meminfo instead.
        if ( Build.VERSION.SDK_INT >= 16 ) {
            // Long division truncates before widening to double: 3,221,225,471 bytes becomes 3071
            // MB, not 3071.99.
            totalMemoryMb = memoryInfo.totalMem / 1024 / 1024;
        } else {
            totalMemoryMb = readProcMemTotal();
        }
        thresholdMb = memoryInfo.threshold / 1024 / 1024;

    }

    public static void reset() {
        totalMemoryMb = 0;
        thresholdMb = 0;
        legacyTotalMemory = 0;
        processNotFound = false;
        memoryInfo = null;
        activityManager = null;
        lowMemoryState = false;
    }

    private static double readProcMemTotal() {
        long totalMemory = 0;
        try {
            // Reads the first line of /proc/meminfo, keeps every digit, and treats the number as
            // kB. For example, "MemTotal: 2048000 kB" gives 2048000 × 1024 bytes, which is 2000
            // MB. On IOException it returns 0.
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
            String totalStr = bufferedReader.readLine();
            char[] chars = totalStr.toCharArray();
            StringBuffer sb = new StringBuffer();
            for (char c : chars) {
                if ((c >= '0') && (c <= '9')) {
                    sb.append(c);
                }
            }
            String sTotal = sb.toString();
            totalMemory = Long.parseLong(sTotal) * 1024;
            bufferedReader.close();
        } catch (IOException e) {
        }
        return totalMemory / 1024 / 1024;
    }


    public static void markLowMemory() {
        lowMemoryState = true;
    }

    /**
     * Uses hysteresis. The state turns on when the system reports low memory, or through
     * markLowMemory(). It turns off only when the system no longer reports low memory and availMem
     * exceeds four times the threshold, e.g. over 800 MB for a 200 MB threshold. Before an init()
     * that found the process it returns false.
     */
    public static boolean lowMemory() {
        if ( processNotFound || activityManager == null ) {
            return false;
        }
        // Refills the MemoryInfo created in init() on each call, so each result reflects the
        // current system state.
        activityManager.getMemoryInfo(memoryInfo);
        if ( !lowMemoryState ) {
            if (memoryInfo.lowMemory) {
                lowMemoryState = true;
            }
        } else {
            // low memory state exit condition
            if ( !memoryInfo.lowMemory &&
                    (memoryInfo.availMem / 4) > memoryInfo.threshold ) {
                lowMemoryState = false;
            }
        }
        return lowMemoryState;
    }

}
