/*
 * Maps a per-network-type table of long intervals from the JSON keys 2G, 3G, 4G and WIFI. A key
 * that is absent from the JSON leaves its field at 0. toString prints each value inside single
 * quotes.
 */
package com.lanmera.personal.model;

import com.google.gson.annotations.SerializedName;

public class UpdateInterval {
    @SerializedName("2G")
    public long network2G;
    @SerializedName("3G")
    public long network3G;
    @SerializedName("4G")
    public long network4G;
    @SerializedName("WIFI")
    public long networkWifi;

    @Override
    public String toString() {
        return "UpdateInterval{" +
                "network2g='" + network2G + '\'' +
                ", network3g='" + network3G + '\'' +
                ", network4g='" + network4G + '\'' +
                ", networkWifi='" + networkWifi + '\'' +
                '}';
    }
}
