/*
 * Holds the parsed balance reply: the success flag and the server message, the balance both as the
 * string sent and as a float, and the noPasswordPay flag. BalanceRequest fills it; when there is
 * no data object the balance string stays null and the others stay 0 and false.
 */
package com.vivo.assist.model;

import com.vivo.unionsdk.net.ParsedEntity;

public final class BalanceResult extends ParsedEntity {
    private boolean success;
    private String message;
    private String balance;
    private float balanceValue;
    private boolean noPasswordPay;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public float getBalanceValue() {
        return balanceValue;
    }

    public void setBalanceValue(float balanceValue) {
        this.balanceValue = balanceValue;
    }

    public boolean isNoPasswordPay() {
        return noPasswordPay;
    }

    public void setNoPasswordPay(boolean noPasswordPay) {
        this.noPasswordPay = noPasswordPay;
    }
}
