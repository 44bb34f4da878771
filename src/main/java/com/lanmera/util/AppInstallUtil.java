/*
 * Checks whether a messaging or social app package is installed, through PackageUtils with the
 * application-wide context from XgameApplication. When the package is missing it can also show a
 * short "not installed" toast. The three methods differ only in the package name they check.
 */
package com.lanmera.util;

import com.baiwan.pk.R;
import com.lanmera.app.XgameApplication;
import com.lanmera.common.util.PackageUtils;
import com.lanmera.common.util.ToastUtil;

public class AppInstallUtil {

    /**
     * Returns true when the package is installed. The toast appears only when the package is
     * absent and the flag is true, so passing false gives a silent check.
     */
    public static final boolean isQqInstalled(boolean shouldShowToastIfNotInstalled) {
        boolean yes = PackageUtils.isInstalled(XgameApplication.getInstance(), "com.tencent.mobileqq");
        if (!yes && shouldShowToastIfNotInstalled) {
            ToastUtil.show(XgameApplication.getInstance(), R.string.app_not_installed, false);
        }
        return yes;
    }

    public static final boolean isWeChatInstalled(boolean shouldShowToastIfNotInstalled) {
        boolean yes = PackageUtils.isInstalled(XgameApplication.getInstance(), "com.tencent.mm");
        if (!yes && shouldShowToastIfNotInstalled) {
            ToastUtil.show(XgameApplication.getInstance(), R.string.app_not_installed, false);
        }
        return yes;
    }

    public static final boolean isWeiboInstalled(boolean shouldShowToastIfNotInstalled) {
        boolean yes = PackageUtils.isInstalled(XgameApplication.getInstance(), "com.sina.weibo");
        if (!yes && shouldShowToastIfNotInstalled) {
            ToastUtil.show(XgameApplication.getInstance(), R.string.app_not_installed, false);
        }
        return yes;
    }
}
