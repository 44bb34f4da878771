/*
 * Obtains a device identifier from an external SDK for each channel and caches it in shared
 * preferences under a key built from the channel. init records whether the current process is the
 * app's main process, starts the SDK and opens the preference store, and in the main process warms
 * the cache on a background executor. Lookups read the cache first and only call the SDK when the
 * cache is empty and the caller is a background thread in the main process, so init must run
 * before any lookup.
 */
package com.miui.zeus.mario.sdk.digitalunion;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import cn.shuzilm.core.Main;

import com.miui.zeus.logger.MLog;
import com.miui.zeus.mario.sdk.util.ReadMetaDataUtil;
import com.miui.zeus.utils.SharedPreferencesWrapper;
import com.miui.zeus.utils.TaskRunner;
import com.miui.zeus.utils.android.AndroidUtils;
import com.miui.zeus.utils.concurrent.ThrowableCaughtRunnable;

import java.util.Iterator;
import java.util.List;

public class DigitalUnionUtil {
    private static final String TAG = "DigitalUnionUtil";

    private static final String APIKEY = "YOUR_DU_API_KEY";
    private static final String PREF_DU = "du_info";

    private static final String KEY_DID_PREFIX = "did_";
    private static final int MAX_QUERY_TIMES = 3;
    /**
     * Serializes the remote path so concurrent callers make one round of SDK queries and the rest
     * read the value it saved.
     */
    private static Object sLock = new Object();
    private static SharedPreferencesWrapper mPrefs;
    /**
     * Set by init; stays false if init was never called, which blocks every remote query.
     */
    private static boolean sIsMainProcess;

    public static void init(final Context context) {
        sIsMainProcess = TextUtils.equals(getCurrentProcessName(context), context.getPackageName());

        Main.init(context, APIKEY);
        mPrefs = new SharedPreferencesWrapper(PREF_DU);
        if (sIsMainProcess) {
            TaskRunner.CACHED_EXECUTOR.execute(new ThrowableCaughtRunnable(TAG, "DigitalUnionUtil init") {
                @Override
                protected void execute() {
                    MLog.d(TAG, "init->did=" + getQueryID(context));
                }
            });
        }
    }

    public static String getQueryID(Context context) {
        String channel = ReadMetaDataUtil.getDUChannel(context);
        MLog.i(TAG, "getQueryID->channel=" + channel);

        // Example: channel "a" reads key "did_a"; a cached non-empty value returns at once on any
        // thread.
        String did = getDid(channel);
        if (TextUtils.isEmpty(did)) {
            // Only query remotely off the main thread and in the main process.
            if (!AndroidUtils.isMainThread() && sIsMainProcess) {
                did = getQueryID(context, channel);
            } else {
                did = "";
            }
        }

        return did;
    }

    public static String getQueryID(Context context, String channel) {
        synchronized (sLock) {
            // Re-read under the lock, since another thread may have saved the value while this one
            // waited.
            String did = getDid(channel);
            if (TextUtils.isEmpty(did)) {
                did = "";
                String id = AndroidUtils.getHashedAndroidId(context);
                // Up to three attempts; the loop stops at the first non-empty answer.
                for (int i = 0; i < MAX_QUERY_TIMES; i++) {
                    did = Main.getQueryID(context, channel, id);
                    if (!TextUtils.isEmpty(did)) {
                        break;
                    }
                }

                MLog.i(TAG, "getQueryID DID = " + did);
                // Saved even when empty; because empty counts as missing, the next lookup tries
                // the SDK again.
                saveDid(channel, did);
            }
            return did;
        }
    }

    private static void saveDid(String channel, String did) {
        mPrefs.putString(getPrefKey(KEY_DID_PREFIX, channel), did);
    }

    private static String getDid(String channel) {
        return mPrefs.getString(getPrefKey(KEY_DID_PREFIX, channel), null);
    }

    private static String getPrefKey(String keyPrefix, String channel) {
        return keyPrefix + channel;
    }

    private static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = mActivityManager.getRunningAppProcesses();
        if (runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }

        // No matching pid yields an empty name, so init treats the process as not the main one.
        return "";
    }
}
