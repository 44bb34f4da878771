/*
 * Confirm-button handler of GameDownloadDialog. It opens an app store details page with an
 * ACTION_VIEW intent and reports a follow-up referral code derived from the dialog's origin. It
 * then stores a JumpRecord holding the game package, account token and return URI. The dialog's
 * activity is finished afterwards, whether or not the jump worked.
 */
package com.vivo.assist;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.sdkplugin.account.JumpRecord;
import com.vivo.sdkplugin.account.JumpRecordManager;
import com.vivo.unionsdk.LogUtil;
import com.vivo.unionsdk.report.DataReporter;

final class AppStoreJumpListener implements
        View.OnClickListener {
    final GameDownloadDialog page;

    AppStoreJumpListener(GameDownloadDialog page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        try {
            LogUtil.debug("ActivateGameCenterActivity", "jump to appstore.");
            Intent intent = new Intent();
            intent.setData(Uri
                    .parse("market://details?id=com.vivo.game"));
            intent.setAction(Intent.ACTION_VIEW);
            // The intent is pinned to one package, so if that app is absent startActivity throws
            // ActivityNotFoundException and the report and record steps are skipped.
            intent.setPackage("com.evmerel.appstore");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            page.activity.startActivity(intent);

            // Each known origin maps to the next code, e.g. origin "114" reports "115"; any other
            // origin leaves appref null, and that null is still passed to the reporter.
            String appref = null;
            if ("112".equals(page.reJumpOrigin)) {
                appref = "113";
            } else if ("114".equals(page.reJumpOrigin)) {
                appref = "115";
            } else if ("116".equals(page.reJumpOrigin)) {
                appref = "117";
            } else if ("118".equals(page.reJumpOrigin)) {
                appref = "119";
            }
            DataReporter.report(page.activity, appref, "--",
                    page.gamePackage, page.userToken);

            // The token is taken fresh from AccountManager here; it stays null when no account is
            // stored for the game package.
            AccountInfo accountInfo = AccountManager
                    .getInstance().getAccount(page.gamePackage);
            String token = null;
            if (accountInfo != null) {
                token = accountInfo.getToken();
            }
            JumpRecord origin = new JumpRecord();
            origin.setToken(token);
            origin.setPackageName(page.gamePackage);
            origin.setJumpUri(page.reJumpUri);
            // init gets the application context rather than the activity, which is finished right
            // after this.
            JumpRecordManager.getInstance().init(
                    page.activity.getApplicationContext());
            JumpRecordManager.getInstance().reset();
            JumpRecordManager.getInstance().addRecord(origin);

        } catch (ActivityNotFoundException e) {
            LogUtil.error("ActivateGameCenterActivity",
                    "jump to appstore err.", e);
        }
        // Outside the try, so the activity also closes when no store app handled the intent.
        page.activity.finish();
    }
}
