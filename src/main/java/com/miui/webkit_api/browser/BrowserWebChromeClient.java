/*
 * Both nested wrappers send every call through one static helper that looks the method up again on
 * each call, so nothing about the engine class is cached and a missing engine method fails only
 * when that call is made.
 */
package com.miui.webkit_api.browser;

import android.content.Intent;

import com.miui.webkit_api.WebChromeClient;

/**
 * Wrappers of the engine objects the chrome client callbacks carry: the custom view callback and
 * the file chooser params. Each calls the engine object's same-named public methods by
 * reflection (RuntimeException when missing or failing); getObject hands it back.
 */
class BrowserWebChromeClient {

    /**
     * getMethod(name) with no parameter types matches only a public no-argument method, inherited
     * ones included; an exception thrown inside the engine arrives as InvocationTargetException
     * and is then wrapped in RuntimeException.
     */
    private static Object invoke(Object object, String name) {
        try {
            return object.getClass().getMethod(name).invoke(object);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static class BrowserCustomViewCallback implements WebChromeClient.CustomViewCallback {
        private Object mObject;

        BrowserCustomViewCallback(Object object) {
            mObject = object;
        }

        Object getObject() {
            return mObject;
        }

        @Override
        public void onCustomViewHidden() {
            invoke(mObject, "onCustomViewHidden");
        }
    }

    static class BrowserFileChooserParams extends WebChromeClient.FileChooserParams {
        private Object mObject;

        BrowserFileChooserParams(Object object) {
            mObject = object;
        }

        Object getObject() {
            return mObject;
        }

        @Override
        public Intent createIntent() {
            return (Intent) invoke(mObject, "createIntent");
        }

        @Override
        public String[] getAcceptTypes() {
            return (String[]) invoke(mObject, "getAcceptTypes");
        }

        @Override
        public String getFilenameHint() {
            return (String) invoke(mObject, "getFilenameHint");
        }

        @Override
        public int getMode() {
            // The engine's value comes back boxed and is cast to Integer, then unboxed; a value of
            // another type fails here with ClassCastException.
            return (Integer) invoke(mObject, "getMode");
        }

        @Override
        public CharSequence getTitle() {
            return (CharSequence) invoke(mObject, "getTitle");
        }

        @Override
        public boolean isCaptureEnabled() {
            // Same as getMode: the boxed result must be a Boolean before it is unboxed.
            return (Boolean) invoke(mObject, "isCaptureEnabled");
        }
    }
}
