/*
 * Matches exactly "individualCenter", rejecting null or blank input, and opens the same home route
 * as GameListEntry with tab=2.
 */
package com.lanmera.ui.nav;

import com.lanmera.ui.AppRouter;
import com.lanmera.util.StringUtil;

/**
 * 个人中心主界面
 */
public class IndividualCenterEntry implements NavEntry {

    @Override
    public boolean matches(String url) {
        return !StringUtil.isBlankOrNullString(url) && "individualCenter".equals(url);
    }

    @Override
    public void open() {
        AppRouter.openRoute("xgame://lanmera.com/home?tab=2");
    }
}
