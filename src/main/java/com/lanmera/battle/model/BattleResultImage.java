/*
 * Holds the two image addresses of a battle result page, the background and the title.
 */
package com.lanmera.battle.model;

import com.lanmera.base.api.DataProtocol;

/**
 * Images of a battle result page.
 */
public class BattleResultImage implements DataProtocol {
    private String bgUrl;
    private String titleUrl;

    public String getBgUrl() {
        return bgUrl;
    }

    public String getTitleUrl() {
        return titleUrl;
    }
}
