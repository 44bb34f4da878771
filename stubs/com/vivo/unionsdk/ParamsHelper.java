/*
 * Stands in for the request-parameter helper of the vivo union SDK: common parameters of every request.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.os.Build;
import java.util.HashMap;

public final class ParamsHelper {
    public static void appendCommonParams(Context c, String pkg, HashMap map) {
        map.put("packageName", pkg);
        map.put("sdkVersion", VersionUtils.getSdkVersion(c));
        map.put("model", Build.MODEL);
        map.put("sysver", String.valueOf(Build.VERSION.SDK_INT));
    }
}
