/*
 * Stores four score values for a battle result as strings: the difference, the score before and
 * after, and a value named scoreToRank. No arithmetic happens here, so scoreDiff is not computed
 * from scoreBefore and scoreAfter; whoever fills the object has to keep them consistent.
 */
package com.lanmera.battle.model;

import com.lanmera.base.api.DataProtocol;

public class BattleResultScoreInfo implements DataProtocol {
    private String scoreDiff;
    private String scoreBefore;
    private String scoreAfter;
    private String scoreToRank;

    public String getScoreDiff() {
        return scoreDiff;
    }

    public void setScoreDiff(String scoreDiff) {
        this.scoreDiff = scoreDiff;
    }

    public String getScoreBefore() {
        return scoreBefore;
    }

    public void setScoreBefore(String scoreBefore) {
        this.scoreBefore = scoreBefore;
    }

    public String getScoreAfter() {
        return scoreAfter;
    }

    public void setScoreAfter(String scoreAfter) {
        this.scoreAfter = scoreAfter;
    }

    public String getScoreToRank() {
        return scoreToRank;
    }

    public void setScoreToRank(String scoreToRank) {
        this.scoreToRank = scoreToRank;
    }
}
