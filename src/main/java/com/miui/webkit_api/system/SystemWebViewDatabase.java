/*
 * Implements the library WebViewDatabase by forwarding each clear and has query directly to the
 * wrapped platform android.webkit.WebViewDatabase. It keeps no state of its own, so results always
 * reflect the platform database.
 */
package com.miui.webkit_api.system;

import com.miui.webkit_api.WebViewDatabase;

public class SystemWebViewDatabase extends WebViewDatabase {
    /**
     * Supplied by the caller; every method dereferences it, so it must be non-null.
     */
    private android.webkit.WebViewDatabase mDatabase;

    public SystemWebViewDatabase(android.webkit.WebViewDatabase mDatabase) {
        this.mDatabase = mDatabase;
    }

    @Override
    public void clearFormData() {
        mDatabase.clearFormData();
    }

    @Override
    public void clearHttpAuthUsernamePassword() {
        mDatabase.clearHttpAuthUsernamePassword();
    }

    @Override
    public void clearUsernamePassword() {
        mDatabase.clearUsernamePassword();
    }

    @Override
    public boolean hasFormData() {
        return mDatabase.hasFormData();
    }

    @Override
    public boolean hasHttpAuthUsernamePassword() {
        return mDatabase.hasHttpAuthUsernamePassword();
    }

    @Override
    public boolean hasUsernamePassword() {
        return mDatabase.hasUsernamePassword();
    }

}
