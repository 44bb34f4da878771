/*
 * Requests Android runtime permissions through AndPermission and layers dialogs on top. It shows a
 * rationale dialog before the system prompt, and when permissions stay denied it either asks again
 * or points the user to app settings. The static settingDialogShown flag, shared by all calls,
 * decides whether the settings dialog may appear, and every new request resets it.
 */
package com.lanmera.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.v4.util.ArraySet;
import android.view.View;

import com.baiwan.pk.R;
import com.lanmera.util.dialog.NormalAlertDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.yanzhenjie.permission.SettingService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PermissionUtils {

    /**
     * Only phone-state and storage permissions get a description in buildPermissionTip;
     * GET_ACCOUNTS adds no text.
     */
    private static final String[] requiredPermissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.GET_ACCOUNTS
    };
    /**
     * Tri-state flag: null at the start of each request, true just before a settings dialog is
     * requested, false once that dialog is shown or a request succeeds. It becomes true again when
     * the user taps the go-to-settings button, and only then can checkPermissions show the dialog
     * again.
     */
    private static Boolean settingDialogShown;

    public static void requestPermissions(Activity activity, boolean showSettingDialog) {
        // The caller's flag goes into the setting-dialog slot, and the rationale is always shown.
        requestPermissionsWithCallback(activity, true, showSettingDialog, null, requiredPermissions);
    }

    public static void requestPermissionsWithCallback(Activity activity, boolean showRationaleDialog, boolean showSettingDialog, PermissionCallback callback, String[] permissions) {
        settingDialogShown = null;
        // The same request code 1000 is matched in onSucceed and passed to defineSettingDialog.
        final int requestCode = 1000;

        AndPermission.with(activity)
                .requestCode(requestCode)
                .permission(permissions)
                .callback(new PermissionListener() {

                    @Override
                    public void onSucceed(int requestCode, List<String> grantPermissions) {
                        // onGranted fires only for code 1000, the only code this method requests.
                        switch (requestCode) {
                            case 1000:
                                if (callback != null) callback.onGranted();
                                break;
                        }
                        settingDialogShown = false;
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                        // onDenied reaches the caller before any settings dialog or second
                        // request.
                        if (callback != null) callback.onDenied();
                        if (showSettingDialog && !AndPermission.hasPermission((Context) activity, deniedPermissions)) {
                            // Permissions marked never-ask-again can only be granted in settings,
                            // so those get the settings dialog; anything else is simply requested
                            // again.
                            if (AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions)) {
                                settingDialogShown = true;
                                showGoSettingDialog(activity, deniedPermissions);
                            } else {
                                // The re-request uses the full requiredPermissions list and a null
                                // callback, and asks once more only: its own denial ends there.
                                requestPermissions(activity, false);
                            }
                        }

                    }
                })
                .rationale(new RationaleListener() {

                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale executor) {
                        // 权限弹框即将弹起
                        // 此处可以给用户弹一个框，告诉用户为什么需要这个权限
                        if (showRationaleDialog) {
                            // The rationale lists the permissions still missing at that moment
                            // from the requested array, not only the ones the system flagged.
                            List<String> deniedPermissions = getDeniedPermissions(activity, permissions);
                            new NormalAlertDialog.AlertDialogBuilder(activity)
                                    .setMessage(buildPermissionTip(activity, deniedPermissions)).setCancelable2(false)
                                    .setPositiveButton(activity.getString(android.R.string.ok), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // resume continues to the system prompt. The dialog is
                                            // not cancelable, so this button is the only way
                                            // forward.
                                            executor.resume();
                                        }
                                    }).createAndShow();
                        } else {
                            // Without the rationale dialog, the request goes straight to the
                            // system prompt.
                            executor.resume();
                        }
                    }
                })
                .start();
    }

    /**
     * Issues no request. It only offers the settings dialog when a required permission is
     * permanently denied and the flag allows it.
     */
    public static void checkPermissions(final Activity activity) {
        List<String> deniedPermissions = getDeniedPermissions(activity, requiredPermissions);

        if (deniedPermissions.size() > 0 && AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions)) {
            showGoSettingDialog(activity, deniedPermissions);
        }
    }

    private static void showGoSettingDialog(final Activity activity, List<String> deniedPermissions) {
        // Checking for null first avoids unboxing a null Boolean, and the dialog shows only when
        // the flag is true.
        if (settingDialogShown != null && settingDialogShown) {
            final SettingService settingExecutor = AndPermission.defineSettingDialog(activity, 1000);
            new NormalAlertDialog.AlertDialogBuilder(activity)
                    .setMessage(buildPermissionTip(activity, deniedPermissions)).setCancelable2(false)
                    .setPositiveButton(activity.getString(R.string.go_setting), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            settingExecutor.execute();
                            settingDialogShown = true;
                        }
                    }).createAndShow();
            // The flag drops to false as soon as the dialog is shown, so repeated calls do not
            // stack dialogs until the button sets it back to true.
            settingDialogShown = false;
        }
    }

    /**
     * Returns the denied permissions in input order, or an empty list when all are granted.
     */
    private static List<String> getDeniedPermissions(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!AndPermission.hasPermission(context, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private static String buildPermissionTip(Context context, List<String> deniedPermissions) {
        // An empty or null list gives an empty message.
        if (deniedPermissions == null || deniedPermissions.size() <= 0) return "";

        // The set collapses read and write storage into one description. With phone, read and
        // write storage all denied, the message holds two descriptions joined by "、" between the
        // start and end strings.
        ArraySet<String> permissonDescription = new ArraySet<>();
        for (String permission : deniedPermissions) {
            if (Manifest.permission.READ_PHONE_STATE.equalsIgnoreCase(permission)) {
                permissonDescription.add(context.getString(R.string.grant_permission_read_phone));
            } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equalsIgnoreCase(permission)
                    || Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permission)) {
                permissonDescription.add(context.getString(R.string.grant_permission_write_storage));
            }
        }

        StringBuilder permissonDescSb = new StringBuilder();
        permissonDescSb.append(context.getString(R.string.grant_permission_start));
        for (Iterator<String> it = permissonDescription.iterator(); it.hasNext(); ) {
            permissonDescSb.append(it.next());
            if (it.hasNext())
                permissonDescSb.append("、");
        }
        permissonDescSb.append(context.getString(R.string.grant_permission_end));
        return permissonDescSb.toString();
    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }
}
