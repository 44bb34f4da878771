/*
 * Reacts to restart, install and removal broadcasts for packages, using the receiver registered by
 * AssitManager. When the affected package is the current client, it reports the client as closed
 * to AccountManager and hides the assistant with no delay.
 */
package com.vivo.assist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.unionsdk.LogUtil;

final class PackageChangeReceiver extends BroadcastReceiver {

  /**
   * {@link AssitManager} 实例
   */
  final AssitManager assitManager;

  PackageChangeReceiver(AssitManager manager) {
    assitManager = manager;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if (Intent.ACTION_PACKAGE_RESTARTED.equals(action)
        || Intent.ACTION_PACKAGE_ADDED.equals(action)
        || Intent.ACTION_PACKAGE_REMOVED.equals(action)) {

      Uri uri = intent.getData();
      String pkg = null;
      if (uri != null) {
        // For a package: URI, the scheme-specific part is the package name. A missing URI leaves
        // pkg null, and nothing further happens.
        pkg = uri.getSchemeSpecificPart();
      }
      LogUtil.info("AssitManager", "onReceive, Package changed: " + uri + ", action = " + action);

      // If no assistant view exists yet, hideAssitView only logs and returns.
      if (!TextUtils.isEmpty(pkg) && pkg.equals(assitManager.currentClientPkg)) {
        AccountManager.getInstance().notifyClientClosed(assitManager.currentClientPkg, 20003);
        assitManager.hideAssitView(assitManager.currentClientPkg, 0, "[Be--Killed]");
      }
    }
  }

}
