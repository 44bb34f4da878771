/*
 * Stands in for the vivo union SDK's full-screen page base.
 */
package com.vivo.unionsdk.ui;

import android.app.Activity;
import java.util.Map;

public abstract class BaseActivityPage extends BasePage {
    public BaseActivityPage(Activity activity, Map extras) { super(activity, extras); }
}
