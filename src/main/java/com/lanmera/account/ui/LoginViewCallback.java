package com.lanmera.account.ui;

/**
 * View callbacks that LoginPresenter calls with the results of login events.
 */
public interface LoginViewCallback {
    void onSuccess();

    void onError(int loginType, String error);

    void onCodeResult(int resultCode);

    void onStateChanged(int state);

    void onThirdLoginStarted(int loginType);

}
