/*
 * Holds the home header's coin count, cash text and remark, and pushes each change by type code to
 * registered HomeDataPresenter observers. A setter notifies only when its value actually changes.
 * A newly added observer immediately receives all three types, so it starts in sync. Observers are
 * kept without duplicates in a list created on first use.
 */
package com.lanmera.ui.activity.home.view;

import com.lanmera.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeStats {
    private long coins;
    private String cashText;
    private String remark;
    private List<HomeDataPresenter> observers;

    public void addObserver(HomeDataPresenter observer) {
        if (observer != null) {
            if (observers == null) {
                observers = new ArrayList<>();
            }
            // A presenter that is already registered is skipped, so adding it again neither
            // doubles its notifications nor replays the initial push.
            if (!observers.contains(observer)) {
                observers.add(observer);
                attachObserver(observer);
            }
        }
    }

    // Pushes the current state of every field to a newly added observer.
    private void attachObserver(HomeDataPresenter observer) {
        observer.onDataChanged(this, HomeDataPresenter.DATA_TYPE_COIN_COUNT);
        observer.onDataChanged(this, HomeDataPresenter.DATA_TYPE_CASH_TEXT);
        observer.onDataChanged(this, HomeDataPresenter.DATA_TYPE_REMARK);
    }

    private void notifyObservers(int type) {
        if (observers == null
                || observers.size() == 0)
            return;
        for (HomeDataPresenter o : observers) {
            o.onDataChanged(this, type);
        }
    }

    public void setCoins(long coins) {
        // A value equal to the current one, including the initial 0, sends no notification, so
        // setting 0 on a fresh instance is silent.
        if (coins == this.coins)
            return;
        this.coins = coins;
        notifyObservers(HomeDataPresenter.DATA_TYPE_COIN_COUNT);
    }

    public void setCashText(String cash) {
        // A null current value always counts as a change, so even setting null on a fresh instance
        // notifies.
        if (this.cashText != null
                && this.cashText.equals(cash))
            return;
        this.cashText = cash;
        notifyObservers(HomeDataPresenter.DATA_TYPE_CASH_TEXT);
    }

    public void setRemark(String remark) {
        // Blank or null remarks are dropped and never replace a stored remark.
        if (StringUtil.isBlankOrNullString(remark)
                || remark.equals(this.remark))
            return;
        this.remark = remark;
        notifyObservers(HomeDataPresenter.DATA_TYPE_REMARK);
    }

    public long getCoins() {
        return coins;
    }

    public String getCashText() {
        // A value of 1000 or more is overwritten in place, e.g. "1234.5" becomes "999+", and later
        // calls skip parsing because of the + check. Text that is not a number, blank included,
        // throws NumberFormatException here. Only null reaches the "0.0" fallback.
        if (cashText != null && !cashText.contains("+")) {
            float cash = Float.valueOf(cashText);
            if (cash >= 1000) {
                cashText = "999+";
            }
        }
        return StringUtil.isBlankOrNullString(cashText) ? "0.0" : cashText;
    }

    public String getRemark() {
        return remark;
    }
}
