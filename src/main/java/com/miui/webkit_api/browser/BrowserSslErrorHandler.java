/*
 * Adapts an SSL error handler object of unknown type to the SslErrorHandler API, forwarding
 * proceed and cancel through reflection. A nested Prototype is built from the object's runtime
 * class on first use and looks up the two no-argument methods. A missing method, or any failure
 * during the call, reaches the caller as a RuntimeException.
 */
package com.miui.webkit_api.browser;

import com.miui.webkit_api.SslErrorHandler;

import java.lang.reflect.Method;

class BrowserSslErrorHandler extends SslErrorHandler {
    // Resolves the wrapped object's methods by reflection; any that are missing stay null.
    private static class Prototype {
        private Class<?> mClass;
        private Method mProceedMethod;
        private Method mCancelMethod;

        /**
         * Each method is resolved independently, so one absent method does not stop the other from
         * resolving; a null wrapped object fails here with a wrapped NullPointerException at the
         * first proceed or cancel call.
         */
        public Prototype(Object object) {
            try {
                mClass = object.getClass();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            try {
                mProceedMethod = mClass.getMethod("proceed");
            } catch (Exception e) {
            }

            try {
                mCancelMethod = mClass.getMethod("cancel");
            } catch (Exception e) {
            }
        }

        public void cancel(Object target) {
            try {
                if (mCancelMethod == null) {
                    throw new NoSuchMethodException("cancel");
                }
                mCancelMethod.invoke(target);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void proceed(Object target) {
            try {
                if (mProceedMethod == null) {
                    throw new NoSuchMethodException("proceed");
                }
                mProceedMethod.invoke(target);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    private Object mObject;

    private Prototype mPrototype;

    /**
     * Lazy creation means reflection runs only if proceed or cancel is actually called, and then
     * once per handler instance.
     */
    private Prototype getPrototype() {
        if (mPrototype == null) {
            mPrototype = new Prototype(mObject);
        }
        return mPrototype;
    }

    BrowserSslErrorHandler(Object obj) {
        mObject = obj;
    }

    @Override
    public void cancel() {
        getPrototype().cancel(mObject);
    }

    /**
     * Package-private accessor that returns the wrapped object itself rather than this adapter.
     */
    Object getObject() {
        return mObject;
    }

    @Override
    public void proceed() {
        getPrototype().proceed(mObject);
    }
}
