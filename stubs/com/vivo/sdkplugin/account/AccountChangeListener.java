/*
 * Stands in for the vendor account SDK's login/logout listener.
 */
package com.vivo.sdkplugin.account;

public interface AccountChangeListener {
    void onAccountLogin(String pkg, AccountInfo info);
    void onAccountLogout(String pkg);
}
