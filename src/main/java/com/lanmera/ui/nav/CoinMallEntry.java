/*
 * Matches exactly "coinMall" and opens the home route with tab=0; GameListEntry and
 * IndividualCenterEntry use the same route with tab 1 and 2.
 */
package com.lanmera.ui.nav;

import com.lanmera.ui.AppRouter;
import com.lanmera.util.StringUtil;

/**
 * 金币商城主界面
 */
public class CoinMallEntry implements NavEntry {

    @Override
    public boolean matches(String url) {
        return !StringUtil.isBlankOrNullString(url) && "coinMall".equals(url);
    }

    @Override
    public void open() {
        AppRouter.openRoute("xgame://lanmera.com/home?tab=0");
    }
}
