package com.lanmera.battle.model;

import com.lanmera.base.api.DataProtocol;

/**
 * A coin battle rule: winnerGold is won, ticketGold is paid.
 */
public class ServerCoinItem implements DataProtocol {
    private int id;
    private String title;
    private int winnerGold;
    private int ticketGold;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getWinnerGold() {
        return winnerGold;
    }

    public int getTicketGold() {
        return ticketGold;
    }
}
