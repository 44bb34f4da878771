/*
 * Static hooks that look up the current activity and act only when it is a BaseActivity: dialog
 * begin calls showToLoginDialog and dialog end calls showAccountDialog; any other activity, or
 * none, is ignored.
 */
package com.lanmera.util.dialog;

import android.app.Activity;

import com.lanmera.app.XgameApplication;
import com.lanmera.ui.activity.BaseActivity;

public class DialogLifecycle {

  public static void notifyDialogBegin() {
    Activity activity = XgameApplication.getCurrentActivity();
    if(activity!=null && activity instanceof BaseActivity) {
      ((BaseActivity)activity).showToLoginDialog();
    }
  }

  public static void notifyDialogEnd() {
    Activity activity = XgameApplication.getCurrentActivity();
    if(activity!=null && activity instanceof BaseActivity) {
      ((BaseActivity)activity).showAccountDialog();
    }
  }
}
