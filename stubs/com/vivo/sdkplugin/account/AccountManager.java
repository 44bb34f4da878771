/*
 * Stands in for the vendor account SDK's sign-in (AccountManager, also AccountCenter there; getAccount also getAccountInfo): a plain stand-in, no account is logged in unless login() is called.
 */
package com.vivo.sdkplugin.account;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();
    private final HashMap accounts = new HashMap();
    private final ArrayList changeListeners = new ArrayList();
    private final ArrayList updateListeners = new ArrayList();

    public static AccountManager getInstance() { return INSTANCE; }

    public synchronized AccountInfo getAccount(String pkg) { return pkg == null ? null : (AccountInfo) accounts.get(pkg); }

    public void login(String pkg, AccountInfo info) {
        synchronized (this) { accounts.put(pkg, info); }
        for (Object l : new ArrayList(changeListeners)) ((AccountChangeListener) l).onAccountLogin(pkg, info);
    }

    public void logout(String pkg) {
        synchronized (this) { accounts.remove(pkg); }
        for (Object l : new ArrayList(changeListeners)) ((AccountChangeListener) l).onAccountLogout(pkg);
    }

    public void notifyClientClosed(String pkg, int reason) { }

    public void addAccountChangeListener(AccountChangeListener l) { changeListeners.add(l); }
    public void removeAccountChangeListener(AccountChangeListener l) { changeListeners.remove(l); }
    public void addAccountUpdateListener(AccountUpdateListener l) { updateListeners.add(l); }
    public void removeAccountUpdateListener(AccountUpdateListener l) { updateListeners.remove(l); }

    public void updateAccountInfo(String userId, String token) {
        for (Iterator it = accounts.values().iterator(); it.hasNext();) {
            AccountInfo a = (AccountInfo) it.next();
            if (userId != null && userId.equals(a.getUserId())) a.setToken(token);
        }
    }

    public void updateNickName(String openId, String v) { AccountInfo a = byOpenId(openId); if (a != null) { a.setNickName(v); updated(); } }
    public void updatePhoneNumber(String openId, String v) { AccountInfo a = byOpenId(openId); if (a != null) { a.setPhoneNumber(v); updated(); } }
    public void updateEmail(String openId, String v) { AccountInfo a = byOpenId(openId); if (a != null) { a.setEmail(v); updated(); } }

    private AccountInfo byOpenId(String openId) {
        for (Iterator it = accounts.values().iterator(); it.hasNext();) {
            AccountInfo a = (AccountInfo) it.next();
            if (openId != null && openId.equals(a.getOpenId())) return a;
        }
        return null;
    }

    private void updated() {
        for (Object l : new ArrayList(updateListeners)) ((AccountUpdateListener) l).onAccountUpdated(null);
    }
}
