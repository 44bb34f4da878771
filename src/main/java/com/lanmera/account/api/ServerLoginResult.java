/*
 * Holds a server reply as Gson fills it: each field is read from the JSON key in its
 * SerializedName, so a Java field can be renamed without changing what is read, but changing an
 * annotation does. A key absent from the reply leaves its field at 0, false or null. Only getters
 * are offered.
 */
package com.lanmera.account.api;

import com.google.gson.annotations.SerializedName;
import com.lanmera.account.model.User;

/**
 * Server reply to a login, bind, profile or refresh request. A code of 0 means success; the
 * tokens and the user are present only on success.
 */
public class ServerLoginResult {

    @SerializedName("code")
    private int code;
    @SerializedName("errmsg")
    private String errmsg;
    @SerializedName("token")
    private String token;
    @SerializedName("adServiceToken")
    private String adServiceToken;
    @SerializedName("bailuToken")
    private String bailuToken;
    @SerializedName("sign")
    private String sign;
    @SerializedName("newUser")
    private boolean newUser;
    @SerializedName("register")
    private boolean register;
    @SerializedName("user")
    private User user;

    public int getCode() {
        return code;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getToken() {
        return token;
    }

    public String getAdServiceToken() {
        return adServiceToken;
    }

    public String getBailuToken() {
        return bailuToken;
    }

    public String getSign() {
        return sign;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public boolean getRegister() {
        return register;
    }

    public User getUser() {
        return user;
    }

    /**
     * Prints code, message, flags and user, but not token, adServiceToken, bailuToken or sign.
     */
    @Override
    public String toString() {
        return "ServerLoginResult{code=" + code + ", errmsg='" + errmsg + "', newUser=" + newUser
                + ", register=" + register + ", user=" + user + '}';
    }
}
