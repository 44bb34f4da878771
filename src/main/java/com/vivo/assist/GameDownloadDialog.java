/*
 * Full-screen dialog page that prompts a jump to an app store page. onInit inflates the layout and
 * wires the confirm button to AppStoreJumpListener and the close button to CloseListener. It then
 * reads the reJumpUri extra and takes its union_origin query value as the referral origin. It
 * reports that origin together with the game package's account token. AppStoreJumpListener later
 * reads all three fields set here.
 */
package com.vivo.assist;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.unionsdk.LogUtil;
import com.vivo.unionsdk.ResourceHelper;
import com.vivo.unionsdk.UriUtils;
import com.vivo.unionsdk.report.DataReporter;
import com.vivo.unionsdk.ui.DialogPage;

import java.util.Map;

public final class GameDownloadDialog extends DialogPage {
    private TextView confirmButton;
    private ImageView closeButton;
    /**
     * Return URI from the extras, stored in the JumpRecord when the user confirms.
     */
    String reJumpUri;
    /**
     * union_origin value of reJumpUri; AppStoreJumpListener maps it to its follow-up report code.
     */
    String reJumpOrigin;
    /**
     * Account token for gamePackage, or null when no account is stored.
     */
    String userToken;

    public GameDownloadDialog(Activity activity, Map extra) {
        super(activity, extra);
    }

    @Override
    protected final int getWindowStyle() {
        return 1;
    }

    @Override
    protected final void onInit() {
        super.onInit();
        View layout = ResourceHelper.inflateLayout("vivo_game_download_dialog",
                (ViewGroup) null);
        Window window = getWindow();
        window.setFlags(LayoutParams.FLAG_FULLSCREEN,
                LayoutParams.FLAG_FULLSCREEN);

        // A transparent background means only the inflated layout's own shapes are visible.
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        window.setContentView(layout);
        window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        activity.setContentView(layout);
        confirmButton = (TextView) ResourceHelper.findView("vivo_gamecenter_dlg_btn", layout);
        closeButton = (ImageView) ResourceHelper.findView("vivo_gamecenter_dialog_close", layout);
        confirmButton.setText(ResourceHelper
                .getString("vivo_apk_install_update_ok"));
        confirmButton
                .setOnClickListener(new AppStoreJumpListener(this));
        closeButton.setOnClickListener(new CloseListener(this));

        // If reJumpUri has no union_origin, reJumpOrigin stays null and that null is reported as
        // the origin.
        reJumpUri = (String) extras.get("reJumpUri");
        Map uriMap = UriUtils.parseQuery(reJumpUri);
        reJumpOrigin = (String) uriMap.get("union_origin");
        LogUtil.debug("ActivateGameCenterActivity", "reJumpUrl = "
                + reJumpUri + ", reJumpOrigin = " + reJumpOrigin);
        AccountInfo accountInfo = AccountManager.getInstance().getAccount(gamePackage);
        if (accountInfo != null) {
            userToken = accountInfo.getToken();
        }
        // Reports the dialog being shown under the origin code; confirming later reports the
        // paired code.
        DataReporter.report(activity, reJumpOrigin, "--",
                gamePackage, userToken);
    }
}
