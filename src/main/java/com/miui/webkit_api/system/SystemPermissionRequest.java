/*
 * Adapts a platform PermissionRequest to the library PermissionRequest, translating resource names
 * between the platform's android.webkit.resource names and the library's com.miui.webkit.resource
 * names. getResources turns platform names into library names, and grant turns library names back
 * before granting. A name that matches none of the four known resources passes through unchanged
 * in both directions, so unknown resources still reach the other side.
 */
package com.miui.webkit_api.system;

import android.net.Uri;

import com.miui.webkit_api.PermissionRequest;

class SystemPermissionRequest extends PermissionRequest {

    private android.webkit.PermissionRequest mPermissionRequest;

    SystemPermissionRequest(android.webkit.PermissionRequest permissionRequest) {
        mPermissionRequest = permissionRequest;
    }

    @Override
    public void deny() {
        mPermissionRequest.deny();
    }

    android.webkit.PermissionRequest getObject() {
        return mPermissionRequest;
    }

    @Override
    public Uri getOrigin() {
        return mPermissionRequest.getOrigin();
    }

    @Override
    public String[] getResources() {
        // The names are replaced inside the array the platform returned, with no new array made; a
        // null array is returned as null.
        String[] resources = mPermissionRequest.getResources();
        if (resources != null) {
            for (int i = 0, len = resources.length; i < len; ++i) {
                resources[i] = toMiuiPermissionResource(resources[i]);
            }
        }

        return resources;
    }

    @Override
    public void grant(String[] resources) {
        // A null resources array throws NullPointerException here; translated names go into a new
        // array, so the caller's array stays unchanged, e.g.
        // {"com.miui.webkit.resource.AUDIO_CAPTURE", "x"} becomes {RESOURCE_AUDIO_CAPTURE, "x"}.
        int len = resources.length;
        String[] systemResources = new String[len];
        for (int i = 0; i < len; ++i) {
            systemResources[i] = toAndroidPermissionResource(resources[i]);
        }
        mPermissionRequest.grant(systemResources);
    }

    /**
     * Platform resource names, used by both translation helpers.
     */
    private static final String RESOURCE_VIDEO_CAPTURE = "android.webkit.resource.VIDEO_CAPTURE";
    private static final String RESOURCE_AUDIO_CAPTURE = "android.webkit.resource.AUDIO_CAPTURE";
    private static final String RESOURCE_PROTECTED_MEDIA_ID = "android.webkit.resource.PROTECTED_MEDIA_ID";
    private static final String RESOURCE_MIDI_SYSEX = "android.webkit.resource.MIDI_SYSEX";

    /**
     * Translates a library name into a platform name; equals is called on the literal, so a null
     * resource returns null rather than throwing.
     */
    private static String toAndroidPermissionResource(String resource) {
        if ("com.miui.webkit.resource.VIDEO_CAPTURE".equals(resource)) {
            return RESOURCE_VIDEO_CAPTURE;
        } else if ("com.miui.webkit.resource.AUDIO_CAPTURE".equals(resource)) {
            return RESOURCE_AUDIO_CAPTURE;
        } else if ("com.miui.webkit.resource.PROTECTED_MEDIA_ID".equals(resource)) {
            return RESOURCE_PROTECTED_MEDIA_ID;
        } else if ("com.miui.webkit.resource.MIDI_SYSEX".equals(resource)) {
            return RESOURCE_MIDI_SYSEX;
        }

        return resource;
    }

    /**
     * Inverse of toAndroidPermissionResource; both helpers must list the same four pairs, or a
     * name will not survive a round trip.
     */
    private static String toMiuiPermissionResource(String resource) {
        if (RESOURCE_VIDEO_CAPTURE.equals(resource)) {
            return "com.miui.webkit.resource.VIDEO_CAPTURE";
        } else if (RESOURCE_AUDIO_CAPTURE.equals(resource)) {
            return "com.miui.webkit.resource.AUDIO_CAPTURE";
        } else if (RESOURCE_PROTECTED_MEDIA_ID.equals(resource)) {
            return "com.miui.webkit.resource.PROTECTED_MEDIA_ID";
        } else if (RESOURCE_MIDI_SYSEX.equals(resource)) {
            return "com.miui.webkit.resource.MIDI_SYSEX";
        }

        return resource;
    }
}
