/*
 * Carries the text and actions of a dialog with two buttons: a content string, a title and a
 * target URL for each button, and a long interval. The class only stores and returns these values
 * and prints them in toString. It does not check that a title comes with a URL or that the
 * interval is positive.
 */
package com.lanmera.battle.model;

import com.lanmera.base.api.DataProtocol;

public class BattleAlarmDialog implements DataProtocol {
    private String content;
    private String buttonOneTitle;
    private String buttonOneTargetUrl;
    private String buttonTwoTitle;
    private String buttonTwoTargetUrl;
    /**
     * A plain long with no unit fixed in this class. It is stored and returned unchanged, so its
     * unit depends on whoever fills and reads it.
     */
    private long intervalTime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getButtonOneTitle() {
        return buttonOneTitle;
    }

    public void setButtonOneTitle(String buttonOneTitle) {
        this.buttonOneTitle = buttonOneTitle;
    }

    public String getButtonOneTargetUrl() {
        return buttonOneTargetUrl;
    }

    public void setButtonOneTargetUrl(String buttonOneTargetUrl) {
        this.buttonOneTargetUrl = buttonOneTargetUrl;
    }

    public String getButtonTwoTitle() {
        return buttonTwoTitle;
    }

    public void setButtonTwoTitle(String buttonTwoTitle) {
        this.buttonTwoTitle = buttonTwoTitle;
    }

    public String getButtonTwoTargetUrl() {
        return buttonTwoTargetUrl;
    }

    public void setButtonTwoTargetUrl(String buttonTwoTargetUrl) {
        this.buttonTwoTargetUrl = buttonTwoTargetUrl;
    }

    public long getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    @Override
    public String toString() {
        return "BattleAlarmDialog{" +
                "content='" + content + '\'' +
                ", buttonOneTitle='" + buttonOneTitle + '\'' +
                ", buttonOneTargetUrl='" + buttonOneTargetUrl + '\'' +
                ", buttonTwoTitle='" + buttonTwoTitle + '\'' +
                ", buttonTwoTargetUrl='" + buttonTwoTargetUrl + '\'' +
                ", intervalTime=" + intervalTime +
                '}';
    }
}
