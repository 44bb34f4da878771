/*
 * Stands in for the URL helper of the vivo union SDK: appends parameters to a URL.
 */
package com.vivo.unionsdk;

import android.net.Uri;
import java.util.Iterator;
import java.util.Map;

public final class UrlUtil {
    public static String buildUrl(String url, Map params) {
        Uri.Builder b = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
                Map.Entry e = (Map.Entry) it.next();
                b.appendQueryParameter(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        }
        return b.build().toString();
    }
}
