/*
 * Stands in for the account state store of the vivo union SDK: remembers the real-name state per openId.
 */
package com.vivo.unionsdk;

import android.content.Context;
import java.util.HashMap;

public final class AccountStateManager {
    private static AccountStateManager instance;
    private final HashMap realNameNeeded = new HashMap();

    public static synchronized AccountStateManager getInstance(Context c) {
        if (instance == null) instance = new AccountStateManager();
        return instance;
    }

    public void updateRealNameState(boolean needed, String openId) { realNameNeeded.put(openId, Boolean.valueOf(needed)); }
    public boolean isRealNameNeeded(String openId) { return !Boolean.FALSE.equals(realNameNeeded.get(openId)); }
}
