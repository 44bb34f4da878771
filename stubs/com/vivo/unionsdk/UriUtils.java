/*
 * Stands in for the URI helper of the vivo union SDK: reads the query of a URI into a map.
 */
package com.vivo.unionsdk;

import android.net.Uri;
import java.util.HashMap;
import java.util.Map;

public final class UriUtils {
    public static Map parseQuery(String uri) {
        HashMap map = new HashMap();
        if (uri == null) return map;
        Uri u = Uri.parse(uri);
        for (String k : u.getQueryParameterNames()) map.put(k, u.getQueryParameter(k));
        return map;
    }
}
