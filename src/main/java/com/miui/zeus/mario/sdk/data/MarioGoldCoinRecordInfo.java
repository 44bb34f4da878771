package com.miui.zeus.mario.sdk.data;

/**
 * One line of the gold coin record: why the coins changed, when, and by how much (e.g. "+10").
 */
public class MarioGoldCoinRecordInfo {
    private String reason;
    private String recordTime;
    private String coinChange;

    public MarioGoldCoinRecordInfo(String reason, String recordTime, String coinChange) {
        this.reason = reason;
        this.recordTime = recordTime;
        this.coinChange = coinChange;
    }

    public String getReason() {
        return reason;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public String getCoinChange() {
        return coinChange;
    }
}
