package com.miui.webkit_api;

/**
 * Settings for service workers; the cache mode takes the WebSettings.LOAD_* values.
 */
public abstract class ServiceWorkerWebSettings {
    public abstract boolean getAllowContentAccess();

    public abstract boolean getAllowFileAccess();

    public abstract boolean getBlockNetworkLoads();

    public abstract int getCacheMode();

    public abstract void setAllowContentAccess(boolean allow);

    public abstract void setAllowFileAccess(boolean allow);

    public abstract void setBlockNetworkLoads(boolean flag);

    public abstract void setCacheMode(int mode);
}
