/*
 * Exposes a geolocation-permissions object that is loaded through WebViewClassLoader, forwarding
 * each public call to it by reflection. The outer class holds the target object. The nested
 * Prototype looks up the Method handles the first time any call needs them and turns a missing
 * handle or an invocation failure into a RuntimeException when that operation is called. A
 * process-wide instance is created lazily from the target class's static getInstance. Caller
 * callbacks are converted to proxy objects by WebPrototypeObjectExtractor before being passed
 * across, while BrowserCallback adapts a callback object coming from the target side to the API
 * Callback interface.
 */
package com.miui.webkit_api.browser;

import com.miui.webkit_api.GeolocationPermissions;
import com.miui.webkit_api.ValueCallback;

import java.lang.reflect.Method;
import java.util.Set;

public class BrowserGeolocationPermissions extends GeolocationPermissions {
    /**
     * Class name used by the static getInstance lookup; the Prototype constructor repeats the same
     * literal when it has to load the class without an object.
     */
    static final String CLASS_NAME = "com.miui.webkit.GeolocationPermissions";
    /**
     * Holds the shared wrapper only after the target getInstance returned a non-null object; while
     * it stays null, each getInstance call asks the target again.
     */
    private static BrowserGeolocationPermissions sInstance = null;
    private Object mObject;
    private Prototype mPrototype;

    private static class Prototype {
        private Class<?> mClass;
        private Method mAllowMethod;
        private Method mClearAllMethod;
        private Method mClearMethod;
        private Method mGetAllowedMethod;
        private Method mGetOriginsMethod;
        private static Method sGetInstanceMethod;

        /**
         * A null object makes the constructor load the class by name instead of reading its
         * runtime class. Each getMethod runs in its own try, so a method the target lacks leaves
         * only that handle null and fails only when that operation is called. A failure to load
         * the class is rethrown as a RuntimeException.
         */
        public Prototype(Object object) {
            try {
                if (object != null) {
                    this.mClass = object.getClass();
                } else {
                    this.mClass = WebViewClassLoader.getClassLoader().loadClass("com.miui.webkit.GeolocationPermissions");
                }
                try {
                    // The parameter type is the target-side callback class from
                    // WebPrototypeObjectExtractor, not the API ValueCallback, because getMethod
                    // must match the target's exact signature.
                    this.mGetOriginsMethod = this.mClass.getMethod("getOrigins", new Class[]{WebPrototypeObjectExtractor.getValueCallbackPrototypeClass()});
                } catch (Exception e) {
                }
                try {
                    this.mGetAllowedMethod = this.mClass.getMethod("getAllowed", new Class[]{String.class, WebPrototypeObjectExtractor.getValueCallbackPrototypeClass()});
                } catch (Exception e2) {
                }
                try {
                    this.mClearMethod = this.mClass.getMethod("clear", new Class[]{String.class});
                } catch (Exception e3) {
                }
                try {
                    this.mAllowMethod = this.mClass.getMethod("allow", new Class[]{String.class});
                } catch (Exception e4) {
                }
                try {
                    this.mClearAllMethod = this.mClass.getMethod("clearAll", new Class[0]);
                } catch (Exception e5) {
                }
            } catch (Exception e6) {
                throw new RuntimeException(e6);
            }
        }

        /**
         * The handle is cached in a static field and invoked with a null receiver because the
         * method is static. getMethod throws rather than returning null, so a missing method
         * reaches the catch as NoSuchMethodException and is rethrown as RuntimeException.
         */
        public static Object getInstance() {
            try {
                if (sGetInstanceMethod == null) {
                    sGetInstanceMethod = WebViewClassLoader.getObjectClass(BrowserGeolocationPermissions.CLASS_NAME).getMethod("getInstance", new Class[0]);
                }
                if (sGetInstanceMethod != null) {
                    return sGetInstanceMethod.invoke(null, new Object[0]);
                }
                throw new NoSuchMethodException("getInstance");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Every forwarding method here follows one pattern: a null handle throws
         * NoSuchMethodException, and that exception, together with any reflection or invocation
         * failure, is rethrown wrapped in a RuntimeException.
         */
        public void allow(Object object, String str) {
            try {
                if (this.mAllowMethod == null) {
                    throw new NoSuchMethodException("allow");
                }
                this.mAllowMethod.invoke(object, new Object[]{str});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void clear(Object object, String str) {
            try {
                if (this.mClearMethod == null) {
                    throw new NoSuchMethodException("clear");
                }
                this.mClearMethod.invoke(object, new Object[]{str});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void clearAll(Object object) {
            try {
                if (this.mClearAllMethod == null) {
                    throw new NoSuchMethodException("clearAll");
                }
                this.mClearAllMethod.invoke(object, new Object[0]);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void getAllowed(Object object, String str, Object obj) {
            try {
                if (this.mGetAllowedMethod == null) {
                    throw new NoSuchMethodException("getAllowed");
                }
                this.mGetAllowedMethod.invoke(object, new Object[]{str, obj});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void getOrigins(Object object, Object obj) {
            try {
                if (this.mGetOriginsMethod == null) {
                    throw new NoSuchMethodException("getOrigins");
                }
                this.mGetOriginsMethod.invoke(object, new Object[]{obj});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Wraps a callback object from the target side so API code can call it; its own Prototype is
     * built from that object's runtime class on the first invoke.
     */
    static class BrowserCallback implements Callback {
        private Object mObject;
        private Prototype mPrototype;

        private static class Prototype {
            private Class<?> mClass;
            private Method mInvokeMethod;

            public Prototype(Class<?> cls) {
                this.mClass = cls;
                try {
                    // Boolean.TYPE selects primitive boolean parameters, so this only matches
                    // invoke(String, boolean, boolean) and not an overload taking Boolean objects.
                    this.mInvokeMethod = this.mClass.getMethod("invoke", new Class[]{String.class, Boolean.TYPE, Boolean.TYPE});
                } catch (Exception e) {
                }
            }

            public void invoke(Object object, String str, boolean z, boolean z2) {
                try {
                    if (this.mInvokeMethod == null) {
                        throw new NoSuchMethodException("invoke");
                    }
                    this.mInvokeMethod.invoke(object, new Object[]{str, Boolean.valueOf(z), Boolean.valueOf(z2)});
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }

        BrowserCallback(Object obj) {
            this.mObject = obj;
        }

        private Prototype getPrototype() {
            if (this.mPrototype == null) {
                // A null wrapped object throws NullPointerException here on the first invoke.
                this.mPrototype = new Prototype(this.mObject.getClass());
            }
            return this.mPrototype;
        }

        Object getObject() {
            return this.mObject;
        }

        public void invoke(String str, boolean z, boolean z2) {
            getPrototype().invoke(this.mObject, str, z, z2);
        }
    }

    BrowserGeolocationPermissions(Object object) {
        this.mObject = object;
    }

    /**
     * Returns null when the target getInstance yields null, and the next call retries. Failures
     * inside Prototype.getInstance propagate as RuntimeException.
     */
    public static BrowserGeolocationPermissions getInstance() {
        if (sInstance == null) {
            Object instance = Prototype.getInstance();
            if (instance != null) {
                sInstance = new BrowserGeolocationPermissions(instance);
            }
        }
        return sInstance;
    }

    private Prototype getPrototype() {
        if (this.mPrototype == null) {
            this.mPrototype = new Prototype(this.mObject);
        }
        return this.mPrototype;
    }

    public void allow(String str) {
        getPrototype().allow(this.mObject, str);
    }

    public void clear(String str) {
        getPrototype().clear(this.mObject, str);
    }

    public void clearAll() {
        getPrototype().clearAll(this.mObject);
    }

    public void getAllowed(String str, ValueCallback<Boolean> valueCallback) {
        Prototype prototype = getPrototype();
        Object obj = this.mObject;
        // A null callback is passed across as null; otherwise the API callback is replaced by a
        // proxy object whose type matches the handle looked up at 37.
        Object valueCallbackSupportProxyObject = (valueCallback == null ? null : WebPrototypeObjectExtractor.getValueCallbackSupportProxyObject(valueCallback));
        prototype.getAllowed(obj, str, valueCallbackSupportProxyObject);
    }

    public void getOrigins(ValueCallback<Set<String>> valueCallback) {
        Prototype prototype = getPrototype();
        Object obj = this.mObject;
        Object valueCallbackSupportProxyObject =  (valueCallback == null ? null : WebPrototypeObjectExtractor.getValueCallbackSupportProxyObject(valueCallback));
        prototype.getOrigins(obj, valueCallbackSupportProxyObject);
    }
}
