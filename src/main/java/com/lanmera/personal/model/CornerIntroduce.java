/*
 * Holds one corner introduction entry: an id, a type, an icon and its type, a title, a target URL,
 * online and offline times, and a comment.
 */
package com.lanmera.personal.model;

import com.lanmera.base.api.DataProtocol;

public class CornerIntroduce implements DataProtocol {
    /**
     * A boxed Long, so the id may be null, which toString prints as null.
     */
    public Long id;
    public int introduceType;
    public String icon;
    public String iconType;
    public String title;
    public String targetUrl;
    public long onlineTime;
    public long offlineTime;
    public String introduceComment;

    @Override
    public String toString() {
        return "CornerIntroduce{" +
                "id=" + id +
                ", introduceType=" + introduceType +
                ", icon='" + icon + '\'' +
                ", iconType='" + iconType + '\'' +
                ", title='" + title + '\'' +
                ", targetUrl='" + targetUrl + '\'' +
                ", onlineTime=" + onlineTime +
                ", offlineTime=" + offlineTime +
                ", introduceComment='" + introduceComment + '\'' +
                '}';
    }
}
