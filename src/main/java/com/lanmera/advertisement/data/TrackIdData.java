/*
 * Gson model that carries the single track ID from the track ID endpoint.
 */
package com.lanmera.advertisement.data;

public class TrackIdData {
    @com.google.gson.annotations.SerializedName("trackId")
    private String trackId;

    public String getTrackId() {
        return trackId;
    }
}
