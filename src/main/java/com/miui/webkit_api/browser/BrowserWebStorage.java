package com.miui.webkit_api.browser;

import com.miui.webkit_api.WebStorage;

/**
 * Engine-side pieces of web storage: the quota updater the engine hands to the quota callbacks.
 */
class BrowserWebStorage {

    /**
     * Calls the engine object's updateQuota(long) by reflection (RuntimeException when missing or
     * failing); getObject hands the engine object back.
     */
    static class BrowserQuotaUpdater implements WebStorage.QuotaUpdater {
        private Object mObject;

        BrowserQuotaUpdater(Object object) {
            mObject = object;
        }

        Object getObject() {
            return mObject;
        }

        @Override
        public void updateQuota(long newQuota) {
            try {
                mObject.getClass().getMethod("updateQuota", long.class).invoke(mObject, newQuota);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
