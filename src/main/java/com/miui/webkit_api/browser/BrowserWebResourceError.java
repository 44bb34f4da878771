/*
 * Adapts an arbitrary object to the WebResourceError API by calling its public no-argument
 * getErrorCode and getDescription methods through reflection. A Prototype holding the looked-up
 * methods is created on the first getter call and cached per wrapper. Every failure is rethrown as
 * a RuntimeException, and getObject returns the wrapped object to code in the same package.
 */
package com.miui.webkit_api.browser;

import com.miui.webkit_api.WebResourceError;

import java.lang.reflect.Method;

class BrowserWebResourceError extends WebResourceError {
    private Object mObject;
    private Prototype mPrototype;

    // Looks up the wrapped object's methods by reflection; missing ones stay null
    // and only fail when they are called.
    private static class Prototype {
        private Class<?> mClass;
        private Method mGetDescriptionMethod;
        private Method mGetErrorCodeMethod;

        public Prototype(Object object) {
            // A null wrapped object makes getClass throw, and that NullPointerException is
            // rethrown wrapped in a RuntimeException.
            try {
                mClass = object.getClass();
            } catch (Exception exception) {
                throw new RuntimeException(exception);
            }
            try {
                mGetErrorCodeMethod = mClass.getMethod("getErrorCode", new Class[0]);
            } catch (Exception e) {
            }
            try {
                mGetDescriptionMethod = mClass.getMethod("getDescription", new Class[0]);
            } catch (Exception e2) {
            }
        }

        public CharSequence getDescription(Object object) {
            CharSequence charSequence;
            try {
                if (this.mGetDescriptionMethod == null) {
                    throw new NoSuchMethodException("getDescription");
                }
                // Any CharSequence implementation the target returns is passed through as is. Any
                // other return type fails with a wrapped ClassCastException.
                charSequence = (CharSequence) this.mGetDescriptionMethod.invoke(object, new Object[0]);
                return charSequence;
            } catch (Exception exception) {
                throw new RuntimeException(exception);
            }
        }

        public int getErrorCode(Object object) {
            int intValue;
            try {
                if (this.mGetErrorCodeMethod == null) {
                    throw new NoSuchMethodException("getErrorCode");
                }
                // Reflection boxes the primitive result into an Integer, which is unboxed here. A
                // null return throws NullPointerException inside the try and is wrapped like any
                // other failure.
                intValue = ((Integer) this.mGetErrorCodeMethod.invoke(object, new Object[0])).intValue();
                return intValue;
            } catch (Exception exception) {
                throw new RuntimeException(exception);
            }
        }
    }

    BrowserWebResourceError(Object object) {
        mObject = object;
    }

    private Prototype getPrototype() {
        if (mPrototype == null) {
            mPrototype = new Prototype(mObject);
        }
        return mPrototype;
    }

    @Override
    public CharSequence getDescription() {
        return getPrototype().getDescription(mObject);
    }

    @Override
    public int getErrorCode() {
        return getPrototype().getErrorCode(mObject);
    }

    Object getObject() {
        return mObject;
    }
}
