package com.lanmera.battle.model;

import com.lanmera.base.api.DataProtocol;

/**
 * One battle of a PK game; coin battles (type 2) win winnerGold and cost ticketGold.
 */
public class PKBattleDetailItem implements DataProtocol {
    private int id;
    private int itemType;
    private String title;
    private String image;
    private int winnerGold;
    private int ticketGold;

    public int getId() {
        return id;
    }

    public int getItemType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public int getWinnerGold() {
        return winnerGold;
    }

    public int getTicketGold() {
        return ticketGold;
    }
}
