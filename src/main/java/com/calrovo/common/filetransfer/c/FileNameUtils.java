package com.calrovo.common.filetransfer.c;

import android.net.Uri;
import android.text.TextUtils;

public class FileNameUtils {

    /**
     * The last path segment of the URL; a URL without one is named by its hash.
     */
    public static String getFileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            name = Integer.toHexString(url.hashCode());
        }
        return name;
    }
}
