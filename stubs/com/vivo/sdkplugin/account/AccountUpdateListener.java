/*
 * Stands in for the vendor account SDK's profile update listener.
 */
package com.vivo.sdkplugin.account;

public interface AccountUpdateListener {
    void onAccountUpdated(String pkg);
}
