/*
 * Adapts an HTTP authentication handler object from the target side to the API HttpAuthHandler
 * type. Each call goes through a lazily built Prototype that holds the reflected cancel, proceed
 * and useHttpAuthUsernamePassword handles and invokes them on the wrapped object.
 */
package com.miui.webkit_api.browser;

import com.miui.webkit_api.HttpAuthHandler;

import java.lang.reflect.Method;

class BrowserHttpAuthHandler extends HttpAuthHandler {
    private Object mObject;
    private Prototype mPrototype;

    private static class Prototype {
        private Class<?> mClass;
        private Method mCancelMethod;
        private Method mProceedMethod;
        private Method mUseHttpAuthUsernamePasswordMethod;

        /**
         * A null object causes a NullPointerException at getClass, which the outer catch rethrows
         * as RuntimeException. Missing individual methods only leave their handles null.
         */
        public Prototype(Object object) {
            try {
                this.mClass = object.getClass();
                try {
                    this.mUseHttpAuthUsernamePasswordMethod = this.mClass.getMethod("useHttpAuthUsernamePassword", new Class[0]);
                } catch (Exception e) {
                }
                try {
                    this.mCancelMethod = this.mClass.getMethod("cancel", new Class[0]);
                } catch (Exception e2) {
                }
                try {
                    this.mProceedMethod = this.mClass.getMethod("proceed", new Class[]{String.class, String.class});
                } catch (Exception e3) {
                }
            } catch (Exception e4) {
                throw new RuntimeException(e4);
            }
        }

        public void cancel(Object object) {
            try {
                if (this.mCancelMethod == null) {
                    throw new NoSuchMethodException("cancel");
                }
                this.mCancelMethod.invoke(object, new Object[0]);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void proceed(Object object, String str, String str2) {
            try {
                if (this.mProceedMethod == null) {
                    throw new NoSuchMethodException("proceed");
                }
                this.mProceedMethod.invoke(object, new Object[]{str, str2});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public boolean useHttpAuthUsernamePassword(Object object) {
            try {
                if (this.mUseHttpAuthUsernamePasswordMethod != null) {
                    // The result is cast and unboxed, so a non-Boolean or null return throws
                    // inside the try and comes back as RuntimeException.
                    return ((Boolean) this.mUseHttpAuthUsernamePasswordMethod.invoke(object, new Object[0])).booleanValue();
                }
                throw new NoSuchMethodException("useHttpAuthUsernamePassword");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    BrowserHttpAuthHandler(Object object) {
        this.mObject = object;
    }

    /**
     * Built on first use and reused afterwards, so reflection lookups happen once per wrapper
     * instance.
     */
    private Prototype getPrototype() {
        if (this.mPrototype == null) {
            this.mPrototype = new Prototype(this.mObject);
        }
        return this.mPrototype;
    }

    public void cancel() {
        getPrototype().cancel(this.mObject);
    }

    /**
     * Package-private access to the wrapped target object, the same instance every forwarding call
     * uses.
     */
    Object getObject() {
        return this.mObject;
    }

    public void proceed(String str, String str2) {
        getPrototype().proceed(this.mObject, str, str2);
    }

    public boolean useHttpAuthUsernamePassword() {
        return getPrototype().useHttpAuthUsernamePassword(this.mObject);
    }
}
