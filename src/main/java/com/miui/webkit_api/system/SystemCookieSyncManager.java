/*
 * Adapts the platform CookieSyncManager to this library's CookieSyncManager; every sync control
 * call goes straight to the wrapped instance, with no version check or added state.
 */
package com.miui.webkit_api.system;

import com.miui.webkit_api.CookieSyncManager;

public class SystemCookieSyncManager extends CookieSyncManager {
    /**
     * Never replaced after construction; a null here makes every call throw NullPointerException.
     */
    private android.webkit.CookieSyncManager mCookieSyncManager;

    public SystemCookieSyncManager(android.webkit.CookieSyncManager systemCookieSyncManager) {
        mCookieSyncManager = systemCookieSyncManager;
    }

    @Override
    public void resetSync() {
        mCookieSyncManager.resetSync();
    }

    @Override
    public void run() {
        mCookieSyncManager.run();
    }

    @Override
    public void startSync() {
        mCookieSyncManager.startSync();
    }

    @Override
    public void stopSync() {
        mCookieSyncManager.stopSync();
    }

    @Override
    public void sync() {
        mCookieSyncManager.sync();
    }

}
