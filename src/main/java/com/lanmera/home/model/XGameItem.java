package com.lanmera.home.model;

import android.net.Uri;

/**
 * A game entry of a home tab page. schema is the route that opens it, e.g.
 * xgame://lanmera.com/battle/match?gameId=4 for a real-person battle.
 */
public class XGameItem extends Item {
    public static final Uri REDIRECT_BATTLE_MATCH = Uri.parse("xgame://lanmera.com/battle/match");
    public static final Uri REDIRECT_BATTLE_COIN = Uri.parse("xgame://lanmera.com/battle/coin");

    private String gameId;
    private String title;
    private String icon;
    private String gameUrl;
    private String schema;
    private int gameOrient;
    private String preloadResource;

    @Override
    public int type() {
        return 1;
    }

    public String gameId() {
        return gameId;
    }

    public String title() {
        return title;
    }

    public String icon() {
        return icon;
    }

    public String gameUrl() {
        return gameUrl;
    }

    public String schema() {
        return schema;
    }

    public int gameOrient() {
        return gameOrient;
    }

    public String getPreloadResource() {
        return preloadResource;
    }
}
