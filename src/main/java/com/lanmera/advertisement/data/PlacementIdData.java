/*
 * Gson model whose single placement ID is read from the JSON key IMPEL.
 */
package com.lanmera.advertisement.data;

public class PlacementIdData {
    @com.google.gson.annotations.SerializedName("IMPEL")
    private String placementId;

    public String getPlacementId() {
        return placementId;
    }
}
