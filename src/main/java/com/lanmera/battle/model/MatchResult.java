package com.lanmera.battle.model;

import com.lanmera.base.api.DataProtocol;

/**
 * The room a coin battle was matched into.
 */
public class MatchResult implements DataProtocol {
    private String roomId;

    public String getRoomId() {
        return roomId;
    }

    @Override
    public String toString() {
        return "MatchResult{" +
                "roomId=" + roomId +
                '}';
    }
}
