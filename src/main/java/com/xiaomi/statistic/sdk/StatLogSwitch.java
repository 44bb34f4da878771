package com.xiaomi.statistic.sdk;

/**
 * Checked before EventDispatcher logs the time an upload took.
 */
public class StatLogSwitch {
    //enabled by default, set it false to turn off the SDK's log output
    public static boolean enabled = true;
}
