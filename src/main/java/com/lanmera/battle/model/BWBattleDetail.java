/*
 * Describes one mini million battle as the server sends it: its game (address, supplier,
 * orientation, round count and interval), its schedule as server-clock timestamps, its texts and
 * images, its bonus figures and an alarm dialog. Every field except clientTime is only read here.
 * clientTime is the one value the app writes, through setClientTime, so that the server times can
 * be related to the device clock.
 */
package com.lanmera.battle.model;

import com.lanmera.base.api.DataProtocol;

/**
 * A mini million battle (BW) as the server describes it. Times are server-clock milliseconds;
 * clientTime is the device time when the detail arrived, set by the app.
 */
public class BWBattleDetail implements DataProtocol {
    /**
     * Fields are private and have getters only, so their values come from parsing the server's
     * JSON. With Gson, as ApiClient uses, renaming a field changes the key it is read from.
     */
    private long bwId;
    private long userId;
    private long gameId;
    private String title;
    private String subTitle;
    private String gameUrl;
    private int gameOrient;
    private String gameSupplier;
    private int gameInterval;
    private int gameTotalRoundNum;
    /**
     * serverTime and clientTime together give the device's offset. For example, serverTime
     * 1,000,000 and clientTime 1,000,300 mean the device runs 300 ms ahead, so an openDoorTime of
     * 1,060,000 falls at device time 1,060,300.
     */
    private long serverTime;
    /**
     * The schedule fields share serverTime's clock. Compare them with serverTime or with an
     * offset-corrected device time, not with the raw device time.
     */
    private long showStartTime;
    private long openDoorTime;
    private long closeDoorTime;
    private long realStartTime;
    private long firstRoundMatchOverTime;
    /**
     * Stays 0 until setClientTime is called; the model never sets it itself.
     */
    private long clientTime;
    /**
     * Display strings are kept as sent; nothing here derives them from showStartTime or the bonus
     * numbers.
     */
    private String showStartTimeStr;
    private String shownBonus;
    private String overTimeStr;
    private double totalBonus;
    private double cashBonus;
    private String imageBanner;
    private String imageRule;
    private String videoRule;
    private BattleAlarmDialog alarmDialog;

    public long getBwId() {
        return bwId;
    }

    public long getUserId() {
        return userId;
    }

    public long getGameId() {
        return gameId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public int getGameOrient() {
        return gameOrient;
    }

    public String getGameSupplier() {
        return gameSupplier;
    }

    public int getGameInterval() {
        return gameInterval;
    }

    public int getGameTotalRoundNum() {
        return gameTotalRoundNum;
    }

    public long getServerTime() {
        return serverTime;
    }

    public long getShowStartTime() {
        return showStartTime;
    }

    public long getOpenDoorTime() {
        return openDoorTime;
    }

    public long getCloseDoorTime() {
        return closeDoorTime;
    }

    public long getRealStartTime() {
        return realStartTime;
    }

    public long getFirstRoundMatchOverTime() {
        return firstRoundMatchOverTime;
    }

    public long getClientTime() {
        return clientTime;
    }

    /**
     * Pass the device clock of the moment the detail arrived, before any schedule time is
     * converted to device time.
     */
    public void setClientTime(long clientTime) {
        this.clientTime = clientTime;
    }

    public String getShowStartTimeStr() {
        return showStartTimeStr;
    }

    public String getShownBonus() {
        return shownBonus;
    }

    public String getOverTimeStr() {
        return overTimeStr;
    }

    public double getTotalBonus() {
        return totalBonus;
    }

    public double getCashBonus() {
        return cashBonus;
    }

    public String getImageBanner() {
        return imageBanner;
    }

    public String getImageRule() {
        return imageRule;
    }

    public String getVideoRule() {
        return videoRule;
    }

    public BattleAlarmDialog getAlarmDialog() {
        return alarmDialog;
    }

    @Override
    public String toString() {
        // Prints every field, alarmDialog through its own toString.
        return "BWBattleDetail{" +
                "bwId=" + bwId +
                ", userId=" + userId +
                ", gameId=" + gameId +
                ", title=" + title +
                ", subTitle=" + subTitle +
                ", gameUrl=" + gameUrl +
                ", gameOrient=" + gameOrient +
                ", gameSupplier=" + gameSupplier +
                ", gameInterval=" + gameInterval +
                ", gameTotalRoundNum=" + gameTotalRoundNum +
                ", serverTime=" + serverTime +
                ", showStartTime=" + showStartTime +
                ", openDoorTime=" + openDoorTime +
                ", closeDoorTime=" + closeDoorTime +
                ", realStartTime=" + realStartTime +
                ", firstRoundMatchOverTime=" + firstRoundMatchOverTime +
                ", clientTime=" + clientTime +
                ", showStartTimeStr=" + showStartTimeStr +
                ", shownBonus=" + shownBonus +
                ", overTimeStr=" + overTimeStr +
                ", totalBonus=" + totalBonus +
                ", cashBonus=" + cashBonus +
                ", imageBanner=" + imageBanner +
                ", imageRule=" + imageRule +
                ", videoRule=" + videoRule +
                ", alarmDialog=" + alarmDialog +
                '}';
    }
}
