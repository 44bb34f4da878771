/*
 * Holds one prop entry that Gson fills from the JSON keys id, count and url. It is Serializable so
 * a whole list of props can travel inside PropsBody.
 */
package com.lanmera.personal.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 道具实体类
 */
public class Prop implements Serializable {
    private static final long serialVersionUID = 5753482847668959567L;
    @SerializedName("id")
    public int propId;
    @SerializedName("count")
    public int propCount;
    @SerializedName("url")
    public String propUrl;

    @Override
    public String toString() {
        return "Props{" +
                "id=" + propId +
                ", count=" + propCount +
                ", url='" + propUrl + '\'' +
                '}';
    }

}
