package com.miui.webkit_api.browser;

import android.content.Context;

import java.io.File;

import dalvik.system.DexClassLoader;

/**
 * Loads the browser engine (com.miui.webkit.*) from the engine package unpacked into the app's
 * files folder (see WebView.preload and the package downloader). While the folder holds no
 * engine, every lookup throws ClassNotFoundException and the system back-end serves.
 */
public class WebViewClassLoader {
    private static final String ENGINE_DIR = "miwebview";
    private static ClassLoader sClassLoader;

    /**
     * The app context, found through the running ActivityThread since the engine may be looked up
     * before any WebView exists.
     */
    private static Context getContext() throws Exception {
        return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
    }

    public static File getEngineDir() {
        try {
            return new File(getContext().getFilesDir(), ENGINE_DIR);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The engine's code files (.apk, .jar, .dex) in the engine folder, joined as a dex path; empty
     * when none is there.
     */
    private static String getDexPath() {
        StringBuilder dexPath = new StringBuilder();
        File[] files = getEngineDir().listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                if (file.isFile() && (name.endsWith(".apk") || name.endsWith(".jar") || name.endsWith(".dex"))) {
                    if (dexPath.length() > 0) {
                        dexPath.append(File.pathSeparator);
                    }
                    dexPath.append(file.getPath());
                }
            }
        }
        return dexPath.toString();
    }

    public static boolean isEngineInstalled() {
        return getDexPath().length() > 0;
    }

    public static synchronized ClassLoader getClassLoader() throws Exception {
        if (sClassLoader == null) {
            String dexPath = getDexPath();
            if (dexPath.length() == 0) {
                throw new ClassNotFoundException("browser engine not installed in " + getEngineDir());
            }
            sClassLoader = new DexClassLoader(dexPath, getContext().getCodeCacheDir().getPath(), null,
                    WebViewClassLoader.class.getClassLoader());
        }
        return sClassLoader;
    }

    public static Class<?> getObjectClass(String className) throws Exception {
        return getClassLoader().loadClass(className);
    }
}
