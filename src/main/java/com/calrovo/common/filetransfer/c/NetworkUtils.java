package com.calrovo.common.filetransfer.c;

import android.content.Context;

/**
 * Network classes: 0 wifi, 1 2G, 2 3G, 3 4G, 4 other mobile, -1 none.
 */
public class NetworkUtils extends com.lanmera.common.util.NetworkUtils {

    public static int getNetworkClass(Context context) {
        int type = getNetworkType(context);
        return type == 5 ? -1 : type;
    }
}
