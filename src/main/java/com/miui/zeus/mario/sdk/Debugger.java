/*
 * Lets the debug and staging switches be flipped at runtime by broadcast. register() installs one
 * receiver per process. Each action it receives is compared with five fixed actions and routed to
 * SdkConfig's debug or staging setter, or to dumpInfo. Unknown actions are logged as warnings, and
 * anything thrown while handling an action is caught and dropped.
 */
package com.miui.zeus.mario.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.miui.zeus.logger.MLog;
import com.miui.zeus.utils.GlobalHolder;

final class Debugger {
    public static final String DEBUGGER_INTENT_DEBUG_OFF = "com.xiaomi.ad.intent.DEBUG_OFF";
    public static final String DEBUGGER_INTENT_DEBUG_ON = "com.xiaomi.ad.intent.DEBUG_ON";
    public static final String DEBUGGER_INTENT_DUMP = "com.xiaomi.ad.intent.DUMP";
    public static final String DEBUGGER_INTENT_STAGING_OFF = "com.xiaomi.ad.intent.STAGING_OFF";
    public static final String DEBUGGER_INTENT_STAGING_ON = "com.xiaomi.ad.intent.STAGING_ON";
    private static final String TAG = "Debugger";
    /**
     * Written only inside the synchronized register(), and volatile so other threads read it
     * fresh; it keeps the receiver from being registered twice.
     */
    private static volatile boolean sIsRegistered;
    private static final BroadcastReceiver RECEIVER = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Null intents are ignored. Each action is logged at info level through the platform
            // Log, with the ad prefix added to the tag, before it is matched.
            if (intent != null) {
                try {
                    String action = intent.getAction();
                    Log.i(MLog.addAdPrefix(Debugger.TAG), "action = " + action);
                    if ("com.xiaomi.ad.intent.DEBUG_ON".equals(action)) {
                        SdkConfig.setDebugOn(true);
                    } else if ("com.xiaomi.ad.intent.DEBUG_OFF".equals(action)) {
                        SdkConfig.setDebugOn(false);
                    } else if ("com.xiaomi.ad.intent.STAGING_ON".equals(action)) {
                        SdkConfig.setStagingOn(true);
                    } else if ("com.xiaomi.ad.intent.STAGING_OFF".equals(action)) {
                        SdkConfig.setStagingOn(false);
                    } else if ("com.xiaomi.ad.intent.DUMP".equals(action)) {
                        Debugger.dumpInfo();
                    } else {
                        MLog.w(Debugger.TAG, "Unknown action: " + action);
                    }
                } catch (Throwable th) {
                }
            }
        }
    };

    private Debugger() {
    }

    private static void dumpInfo() {
    }

    /**
     * Idempotent, since later calls return at once. MarioSdk.init calls it after
     * GlobalHolder.init, which supplies the context and handler used here.
     */
    public static synchronized void register() {
        if (!sIsRegistered) {
            sIsRegistered = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.xiaomi.ad.intent.DEBUG_ON");
            intentFilter.addAction("com.xiaomi.ad.intent.DEBUG_OFF");
            intentFilter.addAction("com.xiaomi.ad.intent.STAGING_ON");
            intentFilter.addAction("com.xiaomi.ad.intent.STAGING_OFF");
            intentFilter.addAction("com.xiaomi.ad.intent.DUMP");
            // The DUMP permission limits delivery to senders that hold it. Passing the background
            // handler makes onReceive run on that handler's thread rather than the main thread.
            GlobalHolder.getApplicationContext().registerReceiver(RECEIVER, intentFilter, android.Manifest.permission.DUMP, GlobalHolder.getBackgroundHandler());
        }
    }
}
