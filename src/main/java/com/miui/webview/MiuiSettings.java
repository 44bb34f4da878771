/*
 * Abstract per-view settings whose incognito toggle subclasses implement.
 */
package com.miui.webview;

public abstract class MiuiSettings {
    public abstract void setIsIncognito(boolean isIncognito);
}
