/*
 * Adapts a platform SslErrorHandler to the library type, passing cancel and proceed through, and
 * returns the wrapped handler to this package through getObject.
 */
package com.miui.webkit_api.system;

import com.miui.webkit_api.SslErrorHandler;

class SystemSslErrorHandler extends SslErrorHandler {
    private android.webkit.SslErrorHandler mHandler;

    SystemSslErrorHandler(android.webkit.SslErrorHandler handler) {
        mHandler = handler;
    }

    @Override
    public void cancel() {
        mHandler.cancel();
    }

    @Override
    public void proceed() {
        mHandler.proceed();
    }

    android.webkit.SslErrorHandler getObject() {
        return mHandler;
    }
}
