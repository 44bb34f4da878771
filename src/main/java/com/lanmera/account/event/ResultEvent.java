/*
 * Carries a success flag and a message as public mutable fields, both set by the constructor.
 */
package com.lanmera.account.event;

public class ResultEvent {

    public boolean success;


    public String message;


    public ResultEvent(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
