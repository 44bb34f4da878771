/*
 * Stands in for the vendor payment SDK's observers (billing, not served): a plain stand-in; nothing is ever paid, so no listener is ever told of a payment.
 */
package com.vivo.sdkplugin.payment;

import android.content.Context;
import java.util.HashMap;

public final class PaymentObserverManager {
    private static PaymentObserverManager instance;
    private final HashMap listeners = new HashMap();

    public static synchronized PaymentObserverManager getInstance(Context c) {
        if (instance == null) instance = new PaymentObserverManager();
        return instance;
    }

    public void register(String pkg, PaymentResultListener l) { listeners.put(pkg, l); }
    public void unregister(String pkg, PaymentResultListener l) { if (listeners.get(pkg) == l) listeners.remove(pkg); }
    public boolean isPaid(String pkg) { return false; }
}
