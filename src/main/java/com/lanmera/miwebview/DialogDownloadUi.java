/*
 * Dialog-based download UI bound to an Activity. showConfirmDialog asks the user and calls
 * requestDownload when the upgrade button is pressed. showProgressDialog and updateProgress follow
 * the transfer. showReadyDialog replaces the progress dialog with a prompt whose button restarts
 * the app. Every dialog shown is recorded in dialogs so that dismissDialogs can close them all
 * together.
 */
package com.lanmera.miwebview;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.baiwan.pk.R;
import com.lanmera.common.util.PackageUtils;
import com.lanmera.miwebview.view.DownloadCheckDialog;
import com.lanmera.miwebview.view.DownloadProgressDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DialogDownloadUi extends DownloadUiCallback {
  /**
   * Held weakly so this object does not keep the Activity alive; each show method does nothing
   * once the reference has been cleared.
   */
  private final WeakReference<Activity> activityRef;
  /**
   * Holds the most recent progress dialog; neither dismissAll nor showReadyDialog resets it.
   */
  private DownloadProgressDialog progressDialog;
  private final List<Dialog> dialogs = new ArrayList<>();

  public DialogDownloadUi(Activity activity) {
    activityRef = new WeakReference<>(activity);
  }

  @Override
  public void showConfirmDialog() {
    Activity activity = getActivity();
    if (activity != null) {
      DownloadCheckDialog dialog = new DownloadCheckDialog.Builder(activity)
        .setTips1(activity.getString(R.string.download_webview_tips))
        .setTips2(activity.getString(R.string.suggest_download_in_wifi))
        .setEnsureText(activity.getString(R.string.upgrade))
        .setCancelText(activity.getString(R.string.cancel))
        .setUpgradeListener(new DownloadCheckDialog.ClickCallback() {
          @Override
          public boolean onClick(View v) {
            // This is the only path from this UI into WebViewDownloader.fetchWebViewModel.
            requestDownload();
            return true;
          }
        })
        .setCancelListener(new DownloadCheckDialog.ClickCallback() {
          @Override
          public boolean onClick(View v) {
            // Cancel does nothing beyond returning true, and the dialog stays in the list for
            // dismissAll.
            return true;
          }
        })
        .build();
      dialog.show();
      dialogs.add(dialog);
    }
  }

  @Override
  public void showProgressDialog() {
    Activity activity = getActivity();
    if (activity != null) {
      progressDialog = new DownloadProgressDialog(activity);
      progressDialog.show();
      dialogs.add(progressDialog);
    }
  }

  @Override
  public void updateProgress(int percent) {
    if (progressDialog != null) {
      progressDialog.updateProgress(percent);
    }
  }

  @Override
  public void showReadyDialog() {
    // The progress dialog is closed first so that only the restart prompt remains on screen. It is
    // null if the activity was already gone when showProgressDialog ran.
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
    final Activity activity = getActivity();
    if (activity != null) {
      DownloadCheckDialog dialog = new DownloadCheckDialog.Builder(activity)
        .setTips1(activity.getString(R.string.webview_ready_wait_for_restart))
        .setEnsureText(activity.getString(R.string.ok))
        .setUpgradeListener(new DownloadCheckDialog.ClickCallback() {
          @Override
          public boolean onClick(View v) {
            // The only action on the ready prompt is restarting the app through PackageUtils.
            PackageUtils.restartApp(activity);
            return true;
          }
        })
        .build();
      dialog.show();
      dialogs.add(dialog);
    }
  }

  @Override
  public void dismissDialogs() {
    dismissAll();
  }

  private void dismissAll() {
    // Dismisses the dialogs in the order they were shown, then clears the list so later calls
    // start empty.
    for (int i = 0; i < dialogs.size(); i++) {
      dialogs.get(i).dismiss();
    }
    dialogs.clear();
  }

  private Activity getActivity() {
    return activityRef.get();
  }
}
