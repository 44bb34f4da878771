/*
 * Page-view description read by StatisticReporter.reportEvent, which uses its title, visit type
 * and ext map.
 */
package com.lanmera.statistic.event;

import java.util.Map;

public class StatisticEvent {

    private String title;
    /**
     * There is no setter, so every event reports the visit type "READY".
     */
    private String visitType = "READY";
    private String type = "PV";
    private Map ext;

    public StatisticEvent(String title) {
        this();
        this.title = title;
    }

    public StatisticEvent() {

    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getVisitType() {
        return visitType;
    }

    public void setExt(Map ext) {
        this.ext = ext;
    }

    public Map getExt() {
        return ext;
    }

}
