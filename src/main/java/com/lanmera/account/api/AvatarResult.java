package com.lanmera.account.api;

import com.google.gson.annotations.SerializedName;

/**
 * Server reply to an avatar upload: the address of the stored image.
 */
public class AvatarResult {

    @SerializedName("imageUrl")
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String toString() {
        return "AvatarResult{imageUrl='" + imageUrl + "'}";
    }
}
