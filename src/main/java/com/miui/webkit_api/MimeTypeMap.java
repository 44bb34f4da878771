/*
 * Gives access to one cached MIME type map from the web view factory, whose implementation answers
 * the extension and MIME type lookups.
 */
package com.miui.webkit_api;

public abstract class MimeTypeMap {
    private static MimeTypeMap sMimeTypeMap;

    public abstract String getExtensionFromMimeType(String mimeType);

    public abstract String getMimeTypeFromExtension(String extension);

    public abstract boolean hasExtension(String extension);

    public abstract boolean hasMimeType(String mimeType);

    /**
     * Needs no map instance, because the factory extracts the extension from the URL directly.
     */
    public static String getFileExtensionFromUrl(String url) {
        return WebViewFactoryRoot.getWebViewFactory().getFileExtensionFromUrl(url);
    }

    public static MimeTypeMap getSingleton() {
        if (sMimeTypeMap == null) {
            sMimeTypeMap = WebViewFactoryRoot.getWebViewFactory().getMimeTypeMapSingleton();
        }
        return sMimeTypeMap;
    }
}
