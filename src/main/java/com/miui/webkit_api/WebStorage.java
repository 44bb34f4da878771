package com.miui.webkit_api;

import java.util.Map;

/**
 * Web storage (databases, local storage) of the engine in use, per origin.
 */
public abstract class WebStorage {
    private static WebStorage sInstance;

    /**
     * Handed to WebChromeClient quota callbacks; updateQuota gives the new quota in bytes.
     */
    public interface QuotaUpdater {
        void updateQuota(long newQuota);
    }

    public static synchronized WebStorage getInstance() {
        if (sInstance == null) {
            sInstance = WebViewFactoryRoot.getWebViewFactory().getWebStorageInstance();
        }
        return sInstance;
    }

    public abstract void deleteAllData();

    public abstract void deleteOrigin(String origin);

    public abstract void getOrigins(ValueCallback<Map> callback);

    public abstract void getQuotaForOrigin(String origin, ValueCallback<Long> callback);

    public abstract void getUsageForOrigin(String origin, ValueCallback<Long> callback);

    public abstract void setQuotaForOrigin(String origin, long quota);
}
