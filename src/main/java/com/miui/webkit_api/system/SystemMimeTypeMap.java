/*
 * Adapts the platform MimeTypeMap to the library MimeTypeMap; each of the four lookups between
 * MIME types and file extensions is passed unchanged to the instance given to the constructor.
 */
package com.miui.webkit_api.system;

import com.miui.webkit_api.MimeTypeMap;

public class SystemMimeTypeMap extends MimeTypeMap {
    /**
     * Results from the platform lookups are returned as they are, including null, so callers must
     * handle null themselves.
     */
    private android.webkit.MimeTypeMap mMimeTypeMap;

    public SystemMimeTypeMap(android.webkit.MimeTypeMap mimeTypeMap) {
        mMimeTypeMap = mimeTypeMap;
    }

    @Override
    public String getExtensionFromMimeType(String mimeType) {
        return mMimeTypeMap.getExtensionFromMimeType(mimeType);
    }

    @Override
    public String getMimeTypeFromExtension(String extension) {
        return mMimeTypeMap.getMimeTypeFromExtension(extension);
    }

    @Override
    public boolean hasExtension(String extension) {
        return mMimeTypeMap.hasExtension(extension);
    }

    @Override
    public boolean hasMimeType(String mimeType) {
        return mMimeTypeMap.hasMimeType(mimeType);
    }
}
