/*
 * Adapts an arbitrary object to the WebHistoryItem API by calling its public no-argument methods
 * of the same names through reflection. Each getter first builds a Prototype of the wrapped
 * object's methods on its first use, caches it in this instance, and then passes the wrapped
 * object back into it for the call. Any failure, from a missing method to an exception thrown by
 * the target, reaches the caller as an unchecked RuntimeException.
 */
package com.miui.webkit_api.browser;

import android.graphics.Bitmap;

import com.miui.webkit_api.WebHistoryItem;

import java.lang.reflect.Method;

public class BrowserWebHistoryItem extends WebHistoryItem {
    private Object mObject;
    private Prototype mPrototype;

    BrowserWebHistoryItem(Object object) {
        mObject = object;
    }

    /**
     * The lookups run on the first getter call and are reused afterwards. With a null wrapped
     * object, getClass throws NullPointerException here on every call.
     */
    private Prototype getPrototype() {
        if (mPrototype == null) {
            mPrototype = new Prototype(mObject);
        }
        return mPrototype;
    }

    @Override
    public Bitmap getFavicon() {
        // The result is cast to Bitmap, so a target method that returns another type fails with a
        // wrapped ClassCastException.
        return getPrototype().getFavicon(mObject);
    }

    @Override
    public String getOriginalUrl() {
        return getPrototype().getOriginalUrl(mObject);
    }

    @Override
    public String getTitle() {
        return getPrototype().getTitle(mObject);
    }

    @Override
    public String getUrl() {
        return getPrototype().getUrl(mObject);
    }

    // Looks up the wrapped object's methods by reflection; missing ones stay null
    // and only fail when they are called.
    private static class Prototype {
        private Class<?> mClass;
        private Method mGetFaviconMethod;
        private Method mGetIdMethod;
        private Method mGetOriginalUrlMethod;
        private Method mGetTitleMethod;
        private Method mGetUrlMethod;

        public Prototype(Object object) {
            // Methods are resolved against the runtime class. getMethod sees only public methods,
            // including inherited ones.
            mClass = object.getClass();
            // Each lookup has its own try, so one missing method still lets the others resolve.
            try {
                mGetUrlMethod = mClass.getMethod("getUrl", new Class[0]);
            } catch (Exception e) {
            }
            try {
                mGetOriginalUrlMethod = mClass.getMethod("getOriginalUrl", new Class[0]);
            } catch (Exception e2) {
            }
            try {
                mGetTitleMethod = mClass.getMethod("getTitle", new Class[0]);
            } catch (Exception e3) {
            }
            try {
                mGetFaviconMethod = mClass.getMethod("getFavicon", new Class[0]);
            } catch (Exception e4) {
            }
        }

        public Bitmap getFavicon(Object object) {
            Bitmap bitmap;
            try {
                // A method that was not found at construction is reported here as
                // NoSuchMethodException and wrapped like the invoke failures below.
                if (this.mGetFaviconMethod == null) {
                    throw new NoSuchMethodException("getFavicon");
                }
                bitmap = (Bitmap) this.mGetFaviconMethod.invoke(object, new Object[0]);
                return bitmap;
            } catch (Exception exception) {
                // Checked reflection errors are also wrapped, including InvocationTargetException
                // when the target itself throws.
                throw new RuntimeException(exception);
            }
        }

        public String getOriginalUrl(Object object) {
            String string;
            try {
                if (this.mGetOriginalUrlMethod == null) {
                    throw new NoSuchMethodException("getOriginalUrl");
                }
                string = (String) this.mGetOriginalUrlMethod.invoke(object, new Object[0]);
                return string;
            } catch (Exception exception) {
                throw new RuntimeException(exception);
            }
        }

        public String getTitle(Object object) {
            String string;
            try {
                if (this.mGetTitleMethod == null) {
                    throw new NoSuchMethodException("getTitle");
                }
                string = (String) this.mGetTitleMethod.invoke(object, new Object[0]);
                return string;
            } catch (Exception exception) {
                throw new RuntimeException(exception);
            }
        }

        public String getUrl(Object object) {
            String string;
            try {
                if (this.mGetUrlMethod == null) {
                    throw new NoSuchMethodException("getUrl");
                }
                string = (String) this.mGetUrlMethod.invoke(object, new Object[0]);
                return string;
            } catch (Exception exception) {
                throw new RuntimeException(exception);
            }
        }
    }
}
