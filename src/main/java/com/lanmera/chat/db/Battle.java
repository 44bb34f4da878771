package com.lanmera.chat.db;

/**
 * A row of the battle table. label and updatedTime are not stored and come back as defaults from
 * every query.
 */
public class Battle {

    /**
     * Unique session id
     */
    public String sessionId;

    /**
     * The opponent id
     */
    public long opponentId;

    /**
     * The game id
     */
    public int gameId;

    /**
     * Not stored in the battle table
     */
    public String label;

    /**
     * The battle status
     */
    public int status;

    /**
     * The direction
     */
    public int direction;

    /**
     * Not stored in the battle table
     */
    public long updatedTime;

    /**
     * Orders query results and bounds findByOpponentBefore.
     */
    public long createTime;
}
