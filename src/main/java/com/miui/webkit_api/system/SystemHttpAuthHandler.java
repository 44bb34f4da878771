/*
 * Adapts a platform HttpAuthHandler to this library's HttpAuthHandler, passing cancel, credential
 * submission and the stored-credentials query to the wrapped handler.
 */
package com.miui.webkit_api.system;

import com.miui.webkit_api.HttpAuthHandler;

class SystemHttpAuthHandler extends HttpAuthHandler {
    private android.webkit.HttpAuthHandler mHttpAuthHandler;

    SystemHttpAuthHandler(android.webkit.HttpAuthHandler httpAuthHandler) {
        mHttpAuthHandler = httpAuthHandler;
    }

    @Override
    public void cancel() {
        mHttpAuthHandler.cancel();
    }

    @Override
    public void proceed(String userName, String password) {
        mHttpAuthHandler.proceed(userName, password);
    }

    @Override
    public boolean useHttpAuthUsernamePassword() {
        return mHttpAuthHandler.useHttpAuthUsernamePassword();
    }

    /**
     * Gives code in this package the platform handler back, for calls that need the platform type
     * rather than the wrapper.
     */
    android.webkit.HttpAuthHandler getObject() {
        return mHttpAuthHandler;
    }
}
