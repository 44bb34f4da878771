/*
 * Returns the package name of the Context it is given.
 */
package com.oppo.account;

import android.content.Context;

public class ApkInfoHelper {

    /**
     * 调用方应用的包名，账号服务据此识别来源
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
