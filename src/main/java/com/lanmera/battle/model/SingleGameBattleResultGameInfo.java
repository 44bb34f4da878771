/*
 * Stores display data for a single-game result: high score and clear rate as preformatted strings,
 * an integer maximum score, a new-high-score flag, a display string and a flag for showing the
 * current score. Each value is independent; nothing here derives highScoreStr from maxScore or
 * sets either flag.
 */
package com.lanmera.battle.model;

import com.lanmera.base.api.DataProtocol;

public class SingleGameBattleResultGameInfo implements DataProtocol {
    private String highScoreStr;
    private String clearRateStr;
    private int maxScore;
    /**
     * The field keeps the is prefix while its setter is named setNewHighScore; both the setter and
     * isNewHighScore reach this one field.
     */
    private boolean isNewHighScore;
    private String displayString;
    private boolean isDisplayCurrentScore;

    public String getHighScoreStr() {
        return highScoreStr;
    }

    public void setHighScoreStr(String highScoreStr) {
        this.highScoreStr = highScoreStr;
    }

    public String getClearRateStr() {
        return clearRateStr;
    }

    public void setClearRateStr(String clearRateStr) {
        this.clearRateStr = clearRateStr;
    }

    public int getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(int maxScore) {
        this.maxScore = maxScore;
    }

    public boolean isNewHighScore() {
        return isNewHighScore;
    }

    public void setNewHighScore(boolean newHighScore) {
        isNewHighScore = newHighScore;
    }

    public String getDisplayString() {
        return displayString;
    }

    public void setDisplayString(String displayString) {
        this.displayString = displayString;
    }

    public boolean isDisplayCurrentScore() {
        return isDisplayCurrentScore;
    }

    public void setDisplayCurrentScore(boolean displayCurrentScore) {
        isDisplayCurrentScore = displayCurrentScore;
    }
}
