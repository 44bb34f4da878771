package com.lanmera.account.event;

/**
 * Login outcome, like ResultEvent, carrying the login type as text (e.g. "4").
 */
public class LoginResultEvent {

    public boolean success;


    public String loginType;


    public LoginResultEvent(boolean success, String loginType) {
        this.success = success;
        this.loginType = loginType;
    }
}
