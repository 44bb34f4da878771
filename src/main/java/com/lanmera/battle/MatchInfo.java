/*
 * Holds the settings of one coin match: game id, name, url and type are parsed from a string
 * parameter map, and rule id, title and gold amounts are copied from a ServerCoinItem.
 */
package com.lanmera.battle;

import com.lanmera.battle.model.ServerCoinItem;

import java.util.Map;

public class MatchInfo {
    public int gameId;
    public String gameName;
    public String gameUrl;
    public int gameType;
    public int itemId;
    public String itemTitle;
    public int winnerGold;
    public int ticketGold;

    public MatchInfo() {  }

    public MatchInfo(ServerCoinItem item, Map<String, String> params) {
        // Integer.valueOf throws NumberFormatException when gameId or gameType is missing or not
        // numeric, and a null item or params fails with NullPointerException.
        this.gameId = Integer.valueOf(params.get("gameId"));
        this.gameName = params.get("gameName");
        this.gameUrl = params.get("gameUrl");
        this.gameType = Integer.valueOf(params.get("gameType"));

        this.itemId = item.getId();
        this.itemTitle = item.getTitle();
        this.winnerGold = item.getWinnerGold();
        this.ticketGold = item.getTicketGold();
    }
}
