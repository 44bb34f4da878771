/*
 * Stands in for the device helper of the vivo union SDK; the device id is a device service, here always empty.
 */
package com.vivo.unionsdk;

import android.content.Context;

public final class DeviceUtils {
    public static String getImei(Context c) { return ""; }
}
