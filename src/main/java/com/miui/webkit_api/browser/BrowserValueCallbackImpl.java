/*
 * Wraps an object of unknown type as a ValueCallback and forwards each received value to that
 * object's public onReceiveValue(Object) method by reflection. The Method is looked up on the
 * first callback and kept in a Prototype owned by this wrapper.
 */
package com.miui.webkit_api.browser;

import com.miui.webkit_api.ValueCallback;

import java.lang.reflect.Method;

class BrowserValueCallbackImpl<T> implements ValueCallback<T> {
    private Object mObject;

    private Prototype mPrototype;

    private static class Prototype {
        private Class<?> mClass;
        private Method mOnReceiveValueMethod;

        public Prototype(Class<?> clazz) {
            mClass = clazz;
            try {
                // A failed lookup is ignored here and shows up only when a value arrives, as a
                // NoSuchMethodException wrapped in a RuntimeException.
                mOnReceiveValueMethod = mClass.getMethod("onReceiveValue", new Class<?>[] { Object.class });
            } catch (Exception ex) {
            }
        }

        public void onReceiveValue(Object receiver, Object value) {
            try {
                if (mOnReceiveValueMethod == null) {
                    throw new NoSuchMethodException("onReceiveValue");
                }
                mOnReceiveValueMethod.invoke(receiver, new Object[] {value});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    BrowserValueCallbackImpl(Object object) {
        mObject = object;
    }

    private Prototype getPrototype() {
        if (mPrototype == null) {
            mPrototype = new Prototype(mObject.getClass());
        }
        return mPrototype;
    }

    Object getObject() {
        return mObject;
    }

    @Override
    public void onReceiveValue(T value) {
        // Because the lookup uses Object.class, the generic value is passed unchanged whatever T
        // is.
        getPrototype().onReceiveValue(mObject, value);
    }
}
