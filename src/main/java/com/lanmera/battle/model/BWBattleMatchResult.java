/*
 * Holds the server's answer about matching one round of a mini million battle: the room and round,
 * a status code, and the server-clock times of the current round's start and of the next round's
 * matching deadline. clientTime, written by the app, ties those times to the device clock.
 */
package com.lanmera.battle.model;

import com.lanmera.base.api.DataProtocol;

/**
 * A round of a mini million battle matched (matchStatus 2) or not. Times are server-clock
 * milliseconds; clientTime is the device time when the result arrived, set by the app.
 */
public class BWBattleMatchResult implements DataProtocol {
    private String roomId;
    private long gameId;
    private long roundId;
    private int matchStatus;
    /**
     * Pairs with clientTime to give the device offset, just as in BWBattleDetail.
     * currentRoundStart and nextRoundMatchOverTime use this same server clock.
     */
    private long serverTime;
    private long currentRoundStart;
    private long nextRoundMatchOverTime;
    private long clientTime;

    public String getRoomId() {
        return roomId;
    }

    public long getGameId() {
        return gameId;
    }

    public long getRoundId() {
        return roundId;
    }

    public int getMatchStatus() {
        return matchStatus;
    }

    public long getServerTime() {
        return serverTime;
    }

    public long getCurrentRoundStart() {
        return currentRoundStart;
    }

    public long getNextRoundMatchOverTime() {
        return nextRoundMatchOverTime;
    }

    public long getClientTime() {
        return clientTime;
    }

    /**
     * Until the app calls this, clientTime stays 0.
     */
    public void setClientTime(long clientTime) {
        this.clientTime = clientTime;
    }

    @Override
    public String toString() {
        return "BWBattleMatchResult{" +
                "roomId=" + roomId +
                ", gameId=" + gameId +
                ", roundId=" + roundId +
                ", matchStatus=" + matchStatus +
                ", serverTime=" + serverTime +
                ", currentRoundStart=" + currentRoundStart +
                ", nextRoundMatchOverTime=" + nextRoundMatchOverTime +
                ", clientTime=" + clientTime +
                '}';
    }
}
