package com.lanmera.update;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.lanmera.app.XgameApplication;
import com.lanmera.common.download2.ApkDownloader;
import com.lanmera.common.download2.ApkInfo;
import com.lanmera.common.download2.DownloadListener2;
import com.lanmera.common.util.Logger;
import com.lanmera.common.util.NetworkUtils;
import com.lanmera.common.util.PrefsStore;
import com.lanmera.update.view.UpdateDialog;

/**
 * Decides on the update the server offers and shows it. An update exists when the offered version
 * code is above the installed one.
 */
public class AppUpdateManager {

    private static final String TAG = "AppUpdateManager";

    private static final String PREF_NAME = "app_update";

    public static boolean hasUpdate(AppUpdateModel model) {
        if (model == null || model.latestVersion == null) {
            return false;
        }
        try {
            return Long.parseLong(model.latestVersion.trim()) > getInstalledVersionCode();
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isForceUpdate(AppUpdateModel model) {
        return hasUpdate(model) && model.force;
    }

    /**
     * A downloaded APK is installed without a new download only while it is still newer than the
     * installed app.
     */
    public static boolean canUpgradeWithoutFlow(AppUpdateModel model) {
        return hasUpdate(model);
    }

    public static UpdateDialog showUpdateDialog(Activity activity, AppUpdateModel model,
                                                UpdateDialog.UpdateDialogListener listener) {
        return showUpdateDialog(activity, model, false, listener);
    }

    /**
     * manual: the user asked (settings), so the dialog shows whenever an update exists. Otherwise a
     * normal update is offered once in refreshTime days; a forced one every time.
     */
    public static UpdateDialog showUpdateDialog(Activity activity, AppUpdateModel model, boolean manual,
                                                UpdateDialog.UpdateDialogListener listener) {
        if (activity == null || activity.isFinishing() || !hasUpdate(model)) {
            return null;
        }
        String key = "shown_" + model.latestVersion;
        long lastShown = PrefsStore.getLong(activity, PREF_NAME, key, 0L);
        if (!manual && !model.force
                && System.currentTimeMillis() - lastShown < model.refreshTime * 24L * 60 * 60 * 1000) {
            return null;
        }
        PrefsStore.putLong(activity, PREF_NAME, key, System.currentTimeMillis(), false);
        UpdateDialog dialog = new UpdateDialog(activity, model, listener);
        dialog.show();
        return dialog;
    }

    /**
     * After a normal update is closed: downloads its APK in the background on Wi-Fi, so the next
     * offer installs it without mobile data.
     */
    public static void startDownload(Context context, AppUpdateModel model) {
        download(context, model, false);
    }

    /**
     * After a normal update is closed on the home page: installs an APK that is already
     * downloaded, else downloads as startDownload does and installs the APK once it is downloaded.
     */
    public static void installUpdate(Context context, AppUpdateModel model) {
        if (canUpgradeWithoutFlow(model) && ApkDownloader.isApkExists(context, model.latestVersion)) {
            ApkDownloader.installApk(context, ApkDownloader.getApkPath(context, model.latestVersion));
            return;
        }
        download(context, model, true);
    }

    private static void download(final Context context, AppUpdateModel model, final boolean install) {
        if (!hasUpdate(model) || ApkDownloader.isApkExists(context, model.latestVersion)
                || !NetworkUtils.isWifiConnected(context)) {
            return;
        }
        ApkInfo apkInfo = new ApkInfo();
        apkInfo.appId = model.latestVersion;
        apkInfo.downloadUrl = model.downloadUrl;
        new ApkDownloader(context).download(apkInfo, new DownloadListener2() {
            @Override
            public void onSuccess(String filePath) {
                Logger.info(TAG, "update downloaded: " + filePath);
                if (install) {
                    ApkDownloader.installApk(context, filePath);
                }
            }

            @Override
            public void onFailed() {
                Logger.info(TAG, "update download failed");
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    private static long getInstalledVersionCode() {
        Context context = XgameApplication.getAppContext();
        if (context == null) {
            return 0;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
