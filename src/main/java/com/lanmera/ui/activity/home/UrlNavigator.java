package com.lanmera.ui.activity.home;

import com.lanmera.ui.AppRouter;

/**
 * Opens the page named by the home route's {@code url=} query (xgame://lanmera.com/home?url=U): a
 * web address in the web view, an app route through the router.
 */
public class UrlNavigator {

    public static class Holder {
        public static UrlNavigator INSTANCE = new UrlNavigator();
    }

    private UrlNavigator() {
    }

    public void openUrl(String url) {
        AppRouter.openRoute(url);
    }
}
