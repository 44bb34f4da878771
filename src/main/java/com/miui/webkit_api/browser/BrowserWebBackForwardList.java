/*
 * Adapts a back/forward history list object of unknown type to WebBackForwardList by calling its
 * getCurrentItem, getCurrentIndex, getItemAtIndex(int) and getSize methods through reflection. All
 * four Method handles are resolved together the first time any accessor runs, then cached in this
 * wrapper's Prototype. Item results are wrapped in BrowserWebHistoryItem, and null results are
 * returned as null.
 */
package com.miui.webkit_api.browser;

import com.miui.webkit_api.WebBackForwardList;
import com.miui.webkit_api.WebHistoryItem;

import java.lang.reflect.Method;

class BrowserWebBackForwardList extends WebBackForwardList {
    private Object mObject;
    private Prototype mPrototype;

    private static class Prototype {
        private Class<?> mClass;
        private Method mGetCurrentItemMethod;
        private Method mGetCurrentIndexMethod;
        private Method mGetItemAtIndexMethod;
        private Method mGetSizeMethod;

        /**
         * Each lookup has its own try, so one missing method does not stop the others from being
         * found. A missing method fails only when its own accessor is called.
         */
        public Prototype(Object object) {
            mClass = object.getClass();
            try {
                mGetCurrentItemMethod = mClass.getMethod("getCurrentItem");
            } catch (Exception ex) {
            }
            try {
                mGetCurrentIndexMethod = mClass.getMethod("getCurrentIndex");
            } catch (Exception ex) {
            }
            try {
                mGetItemAtIndexMethod = mClass.getMethod("getItemAtIndex", new Class<?>[] { int.class });
            } catch (Exception ex) {
            }
            try {
                mGetSizeMethod = mClass.getMethod("getSize");
            } catch (Exception ex) {
            }
        }

        public int getCurrentIndex(Object receiver) {
            try {
                if (mGetCurrentIndexMethod == null) {
                    throw new NoSuchMethodException("getCurrentIndex");
                }
                // Unboxing a null result here would throw a NullPointerException, which the catch
                // turns into a RuntimeException like any other failure.
                return (Integer)mGetCurrentIndexMethod.invoke(receiver);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        
        public Object getCurrentItem(Object receiver) {
            try {
                if (mGetCurrentItemMethod == null) {
                    throw new NoSuchMethodException("getCurrentItem");
                }
                return mGetCurrentItemMethod.invoke(receiver);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public Object getItemAtIndex(Object receiver, int index) {
            try {
                if (mGetItemAtIndexMethod == null) {
                    throw new NoSuchMethodException("getItemAtIndex");
                }
                // The index is boxed to Integer so invoke can pass it to the int parameter. No
                // range check is done here, so an out-of-range index gets whatever the target
                // does, and any exception it throws arrives wrapped.
                return mGetItemAtIndexMethod.invoke(receiver, new Object[] {index});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        
        public int getSize(Object receiver) {
            try {
                if (mGetSizeMethod == null) {
                    throw new NoSuchMethodException("getSize");
                }
                return (Integer)mGetSizeMethod.invoke(receiver);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    BrowserWebBackForwardList(Object object) {
        mObject = object;
    }

    /**
     * The Prototype belongs to this wrapper and is not shared, so every new
     * BrowserWebBackForwardList repeats all four lookups on its first call.
     */
    private Prototype getPrototype() {
        if (mPrototype == null) {
            mPrototype = new Prototype(mObject);
        }
        return mPrototype;
    }

    @Override
    public int getCurrentIndex() {
        return getPrototype().getCurrentIndex(mObject);
    }

    @Override
    public WebHistoryItem getCurrentItem() {
        Object object = getPrototype().getCurrentItem(mObject);
        // A new BrowserWebHistoryItem is built on each call, so two calls for the same underlying
        // item return distinct wrapper objects.
        return object == null ? null : new BrowserWebHistoryItem(object);
    }

    @Override
    public WebHistoryItem getItemAtIndex(int index) {
        Object object = getPrototype().getItemAtIndex(mObject, index);
        return object == null ? null : new BrowserWebHistoryItem(object);
    }

    @Override
    public int getSize() {
        return getPrototype().getSize(mObject);
    }
}
