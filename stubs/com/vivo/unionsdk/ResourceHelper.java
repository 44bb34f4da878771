/*
 * Stands in for the vivo union SDK's resources-by-name helper (ResourceHelper, also called ResourceUtil/ResourceUtils/ab.a there): looks names up in the app package; inflate never attaches to the parent.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ResourceHelper {
    private static Context appContext;

    public static void init(Context context) { appContext = context.getApplicationContext(); }

    static Context context() {
        if (appContext == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app != null) appContext = (Context) app;
            } catch (Exception e) {
                LogUtil.error("ResourceHelper", "no application context", e);
            }
        }
        return appContext;
    }

    public static int getIdentifier(String name, String type) {
        Context c = context();
        return c.getResources().getIdentifier(name, type, c.getPackageName());
    }

    public static String getString(String name) {
        int id = getIdentifier(name, "string");
        return id == 0 ? null : context().getString(id);
    }

    public static String getFormattedString(String name, Object[] args) {
        String s = getString(name);
        return s == null ? null : String.format(s, args);
    }

    public static Drawable getDrawable(String name) {
        int id = getIdentifier(name, "drawable");
        return id == 0 ? null : context().getResources().getDrawable(id);
    }

    public static String getDrawableUrl(String name) {
        return "android.resource://" + context().getPackageName() + "/" + getIdentifier(name, "drawable");
    }

    public static int getDimension(String name) {
        int id = getIdentifier(name, "dimen");
        return id == 0 ? 0 : context().getResources().getDimensionPixelSize(id);
    }

    public static View inflateLayout(String name, ViewGroup parent) {
        Context c = parent != null ? parent.getContext() : context();
        return LayoutInflater.from(c).inflate(getIdentifier(name, "layout"), parent, false);
    }

    public static View findView(String name, View root) {
        return root == null ? null : root.findViewById(getIdentifier(name, "id"));
    }
}
