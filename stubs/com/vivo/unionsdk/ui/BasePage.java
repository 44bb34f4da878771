/*
 * Stands in for the common base of the vivo union SDK's pages (a page drawn into a host Activity).
 */
package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import com.vivo.unionsdk.ResourceHelper;
import java.util.HashMap;
import java.util.Map;

public abstract class BasePage {
    public final Activity activity;
    protected final Map extras;
    protected final String packageName;
    public final String gamePackage;
    protected final int orientation;
    protected TextView titleView;

    public BasePage(Activity activity, Map extras) {
        this.activity = activity;
        this.extras = extras == null ? new HashMap() : extras;
        Object pkg = this.extras.get("packageName");
        this.packageName = pkg == null ? activity.getPackageName() : String.valueOf(pkg);
        this.gamePackage = packageName;
        this.orientation = activity.getResources().getConfiguration().orientation;
    }

    protected Window getWindow() { return activity.getWindow(); }
    protected void setContentLayout(String name) { activity.setContentView(ResourceHelper.inflateLayout(name, null)); }
    protected View findViewByName(String name) { return activity.findViewById(ResourceHelper.getIdentifier(name, "id")); }
    protected void onCreate() { }
    protected void onResume() { }
    protected void onDestroy() { }
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { }
}
