/*
 * A navigation entry matched only by the exact, case-sensitive string "apprentice", with null or
 * blank giving false, and opened through AppRouter.openApprentice.
 */
package com.lanmera.ui.nav;

import com.lanmera.ui.AppRouter;
import com.lanmera.util.StringUtil;

/**
 * 徒弟界面
 */
public class ApprenticeEntry implements NavEntry {

    @Override
    public boolean matches(String url) {
        return !StringUtil.isBlankOrNullString(url) && "apprentice".equals(url);
    }

    @Override
    public void open() {
        AppRouter.openApprentice();
    }
}
