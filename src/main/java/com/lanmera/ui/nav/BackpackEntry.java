/*
 * Matches only the exact key "backpack", so null gives false, and opens AppRouter.openMyAwards.
 */
package com.lanmera.ui.nav;

import com.lanmera.ui.AppRouter;

public class BackpackEntry implements NavEntry {
    @Override
    public boolean matches(String url) {
        return "backpack".equals(url);
    }

    @Override
    public void open() {
        AppRouter.openMyAwards();
    }
}
