/*
 * Matches exactly "gameList", rejecting null or blank input, and opens the xgame home route with
 * tab=1.
 */
package com.lanmera.ui.nav;

import com.lanmera.ui.AppRouter;
import com.lanmera.util.StringUtil;

/**
 * 游戏主界面
 */
public class GameListEntry implements NavEntry {

    @Override
    public boolean matches(String url) {
        return !StringUtil.isBlankOrNullString(url) && "gameList".equals(url);
    }

    @Override
    public void open() {
        AppRouter.openRoute("xgame://lanmera.com/home?tab=1");
    }
}
