/*
 * One game entry: icon, id, title, player count text, and the url GamesView opens when it is
 * tapped.
 */
package com.lanmera.ui.activity.home.coinrace.bean;

import com.lanmera.base.api.DataProtocol;

public class GamesItemBean implements DataProtocol {
    public String gameIcon;
    public int gameId;
    public String gameTitle;
    public String gameUrl;
    public String playerCnt;
}
