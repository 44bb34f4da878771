/*
 * Stands in for the vivo union SDK's event reporting (DataReporter, also ReportApi there): logged only.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import com.vivo.unionsdk.LogUtil;

public final class DataReporter {
    public static void report(Context c, String event, String value, String pkg, String openId) {
        LogUtil.debug("DataReporter", event + " " + value + " " + pkg + " " + openId);
    }

    public static void reportWithExtra(Context c, String event, String value, String pkg, String openId, String extra) {
        LogUtil.debug("DataReporter", event + " " + value + " " + pkg + " " + openId + " " + extra);
    }
}
