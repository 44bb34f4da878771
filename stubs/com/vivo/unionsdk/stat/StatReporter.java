/*
 * Stands in for the vivo union SDK's statistics upload: logged only.
 */
package com.vivo.unionsdk.stat;

import android.content.Context;
import com.vivo.unionsdk.LogUtil;

public final class StatReporter {
    public static void report(Context c, String event, String id, String pkg, String openId, int count) {
        LogUtil.debug("StatReporter", event + " " + id + " " + pkg + " " + openId + " " + count);
    }

    public static void reportWithOpenId(Context c, String event, String id, String pkg, String openId) {
        report(c, event, id, pkg, openId, 1);
    }
}
