/*
 * Adapts platform ServiceWorkerWebSettings to the library type, passing each getter and setter for
 * content access, file access, network blocking and cache mode to the wrapped settings.
 * SystemServiceWorkerController creates one instance and caches it, so changes made through that
 * wrapper reach its single platform settings object.
 */
package com.miui.webkit_api.system;

import com.miui.webkit_api.ServiceWorkerWebSettings;

class SystemServiceWorkerWebSettings extends ServiceWorkerWebSettings {
    private android.webkit.ServiceWorkerWebSettings mSettings;
    
    SystemServiceWorkerWebSettings(android.webkit.ServiceWorkerWebSettings settings) {
        mSettings = settings;
    }

    @Override
    public boolean getAllowContentAccess() {
        return mSettings.getAllowContentAccess();
    }

    @Override
    public boolean getAllowFileAccess() {
        return mSettings.getAllowFileAccess();
    }

    @Override
    public boolean getBlockNetworkLoads() {
        return mSettings.getBlockNetworkLoads();
    }

    @Override
    public int getCacheMode() {
        return mSettings.getCacheMode();
    }

    @Override
    public void setAllowContentAccess(boolean allow) {
        mSettings.setAllowContentAccess(allow);
    }

    @Override
    public void setAllowFileAccess(boolean allow) {
        mSettings.setAllowFileAccess(allow);
    }

    @Override
    public void setBlockNetworkLoads(boolean flag) {
        mSettings.setBlockNetworkLoads(flag);
    }

    @Override
    public void setCacheMode(int mode) {
        // The mode is passed through unchecked, so it has to be one of the platform's cache mode
        // values.
        mSettings.setCacheMode(mode);
    }
}
