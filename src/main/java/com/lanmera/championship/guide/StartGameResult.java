/*
 * Gson model of the start-game check; code 0 means success, otherwise msg is shown.
 */
package com.lanmera.championship.guide;

import com.google.gson.annotations.SerializedName;

public class StartGameResult {

    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String message;

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
