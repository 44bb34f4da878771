/*
 * Gson model of a ticket exchange response: code 0 means success, and currentCount then replaces
 * the screen's remaining ticket count; otherwise msg is shown.
 */
package com.lanmera.championship.guide;

import com.google.gson.annotations.SerializedName;

public class ExchangeResult {

    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String message;
    @SerializedName("currentCount")
    private int currentCount;

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return this.code == 0;
    }

    public int getCurrentCount() {
        return currentCount;
    }
}
