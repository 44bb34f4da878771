/*
 * Stands in for the vivo union SDK's dialog page base: onInit builds it; the window style is chosen by the page.
 */
package com.vivo.unionsdk.ui;

import android.app.Activity;
import java.util.Map;

public abstract class DialogPage extends BasePage {
    public DialogPage(Activity activity, Map extras) { super(activity, extras); }
    protected int getWindowStyle() { return 0; }
    protected void onInit() { }
    protected void onCreate() { onInit(); }
}
