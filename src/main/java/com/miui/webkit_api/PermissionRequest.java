package com.miui.webkit_api;

import android.net.Uri;

/**
 * A page's request for protected resources (camera, microphone, ...), named with the
 * com.miui.webkit.resource.* names.
 */
public abstract class PermissionRequest {
    public abstract void deny();

    public abstract Uri getOrigin();

    public abstract String[] getResources();

    public abstract void grant(String[] resources);
}
