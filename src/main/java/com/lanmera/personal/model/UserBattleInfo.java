/*
 * Holds one user's statistics for a game and turns them into display strings. Gson fills it
 * through the annotated private fields, or callers fill it with the full constructor. The getters
 * return raw values. The ...String methods format those values with the Chinese locale through
 * StringUtil helpers.
 */
package com.lanmera.personal.model;

import com.google.gson.annotations.SerializedName;
import com.lanmera.base.api.DataProtocol;
import com.lanmera.util.StringUtil;

import java.util.Locale;

public class UserBattleInfo implements DataProtocol {
    /**
     * Format patterns for the display getters; the two-decimal pattern prints a literal percent
     * sign after the number.
     */
    private static final String INTEGER_FORMAT = "%d";
    private static final String KEEP_ONE_DECIMAL_FORMAT  = "%.1f";
    private static final String KEEP_TWO_DECIMAL_FORMAT = "%.2f%%";

    @SerializedName("playedGames")
    private int playedGames;
    @SerializedName("playedTime")
    private long playedTime;
    @SerializedName("winRate")
    private double winRate;
    @SerializedName("bestRank")
    private int bestRank;
    @SerializedName("gameName")
    private String gameName;
    @SerializedName("gameIcon")
    private String gameIcon;

    public UserBattleInfo() {
    }

    /**
     * The parameter order differs from the field order: gameIcon comes before gameName.
     */
    public UserBattleInfo(int playedGames, long playedTime, double winRate, String gameIcon, String gameName, int bestRank) {
        this.playedGames = playedGames;
        this.playedTime = playedTime;
        this.winRate = winRate;
        this.gameIcon = gameIcon;
        this.gameName = gameName;
        this.bestRank = bestRank;
    }

    public int getPlayedGames() {
        return playedGames;
    }

    public void setPlayedGames(int playedGames) {
        this.playedGames = playedGames;
    }

    /**
     * Returns the long field widened to a double.
     */
    public double getPlayedTime() {
        return playedTime;
    }

    public void setPlayedTime(long playedTime) {
        this.playedTime = playedTime;
    }

    public double getWinRate() {
        return winRate;
    }

    public void setWinRate(double winRate) {
        this.winRate = winRate;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public int getBestRank() {
        return bestRank;
    }

    public void setBestRank(int bestRank) {
        this.bestRank = bestRank;
    }

    public String getPlayedGamesString() {
        return StringUtil.intToString(playedGames);
    }

    /**
     * Values under 60 print as whole minutes, so 45 gives "45 min". From 60 up, the value is
     * divided by 60.0 and printed with one decimal as hours, so 90 gives "1.5 h".
     */
    public String getPlayedTimeString() {
        if (playedTime < 60) {
            return StringUtil.safeFormat(Locale.CHINA, INTEGER_FORMAT, playedTime) + " min";
        } else {
            return StringUtil.safeFormat(Locale.CHINA, KEEP_ONE_DECIMAL_FORMAT, playedTime / 60.0) + " h";
        }
    }

    /**
     * winRate is read as a fraction: 0.5234 is multiplied to 52.34 and prints as "52.34%".
     */
    public String getWinRateString() {
        return StringUtil.safeFormat(Locale.CHINA, KEEP_TWO_DECIMAL_FORMAT, winRate * 100);
    }

    public String getBestRankString() {
        return StringUtil.intToString(bestRank);
    }

    @Override
    public String toString() {
        return "{playedGames: " + playedGames +
                ", playedTime: "  + playedTime +
                ", winRate: " + winRate +
                ", bestRank: " + bestRank +
                ", gameName: " + gameName +
                ", gameIcon: " + gameIcon +
                ", }";
    }
}
