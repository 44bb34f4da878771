/*
 * Holds a revive-check reply: an integer canRevive, a status code and a message, filled through
 * setters and read back through getters. needShowRevive turns canRevive into a yes-or-no answer
 * for callers.
 */
package com.lanmera.battle.model;

import com.lanmera.base.api.DataProtocol;

public class BWBattleCheckShowRevive implements DataProtocol {
    private int canRevive;
    private int status;
    private String msg;

    private static final int NEED_SHOW_REVIVE_DIALOG = 1;
    private static final int NOT_NEED_SHOW_REVIVE_DIALOG = 0;

    public int getCanRevive() {
        return canRevive;
    }

    public void setCanRevive(int canRevive) {
        this.canRevive = canRevive;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * True only when canRevive equals 1; 0 and any other value, such as 2 or -1, give false.
     */
    public boolean needShowRevive() {
        return canRevive == NEED_SHOW_REVIVE_DIALOG;
    }

    @Override
    public String toString() {
        return "BWBattleCheckShowRevive{" +
                "canRevive=" + canRevive +
                ", status=" + status +
                ", msg='" + msg + '\'' +
                '}';
    }
}
