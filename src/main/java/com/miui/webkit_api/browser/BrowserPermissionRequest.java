/*
 * Adapts a web permission request object from the target side to the API PermissionRequest. Every
 * call to getOrigin, getResources, grant and deny goes through a lazily built Prototype holding
 * reflected handles, which invokes them on the wrapped object and rethrows any failure as
 * RuntimeException.
 */
package com.miui.webkit_api.browser;

import android.net.Uri;

import com.miui.webkit_api.PermissionRequest;

import java.lang.reflect.Method;

class BrowserPermissionRequest extends PermissionRequest {
    private Object mObject;
    private Prototype mPrototype;

    private static class Prototype {
        private Class<?> mClass;
        private Method mDenyMethod;
        private Method mGetOriginMethod;
        private Method mGetResourcesMethod;
        private Method mGrantMethod;

        /**
         * A null object throws at getClass and is rethrown as RuntimeException; each missing
         * method leaves only its own handle null.
         */
        public Prototype(Object object) {
            try {
                this.mClass = object.getClass();
                try {
                    this.mGetOriginMethod = this.mClass.getMethod("getOrigin", new Class[0]);
                } catch (Exception e) {
                }
                try {
                    this.mGetResourcesMethod = this.mClass.getMethod("getResources", new Class[0]);
                } catch (Exception e2) {
                }
                try {
                    // The parameter type is String[].class, so only a grant overload that takes a
                    // string array matches.
                    this.mGrantMethod = this.mClass.getMethod("grant", new Class[]{String[].class});
                } catch (Exception e3) {
                }
                try {
                    this.mDenyMethod = this.mClass.getMethod("deny", new Class[0]);
                } catch (Exception e4) {
                }
            } catch (Exception e5) {
                throw new RuntimeException(e5);
            }
        }

        public void deny(Object object) {
            try {
                if (this.mDenyMethod == null) {
                    throw new NoSuchMethodException("deny");
                }
                this.mDenyMethod.invoke(object, new Object[0]);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * The returned value is cast to android.net.Uri, so a target returning another type fails
         * inside the try.
         */
        public Uri getOrigin(Object object) {
            try {
                if (this.mGetOriginMethod != null) {
                    return (Uri) this.mGetOriginMethod.invoke(object, new Object[0]);
                }
                throw new NoSuchMethodException("getOrigin");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public String[] getResources(Object object) {
            try {
                if (this.mGetResourcesMethod != null) {
                    return (String[]) this.mGetResourcesMethod.invoke(object, new Object[0]);
                }
                throw new NoSuchMethodException("getResources");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void grant(Object object, String[] strArr) {
            try {
                if (this.mGrantMethod == null) {
                    throw new NoSuchMethodException("grant");
                }
                // The array is wrapped in an Object[] so that reflection passes it as the single
                // argument instead of spreading its strings as separate arguments.
                this.mGrantMethod.invoke(object, new Object[]{strArr});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    BrowserPermissionRequest(Object object) {
        this.mObject = object;
    }

    private Prototype getPrototype() {
        if (this.mPrototype == null) {
            this.mPrototype = new Prototype(this.mObject);
        }
        return this.mPrototype;
    }

    public void deny() {
        getPrototype().deny(this.mObject);
    }

    Object getObject() {
        return this.mObject;
    }

    public Uri getOrigin() {
        return getPrototype().getOrigin(this.mObject);
    }

    public String[] getResources() {
        return getPrototype().getResources(this.mObject);
    }

    public void grant(String[] strArr) {
        getPrototype().grant(this.mObject, strArr);
    }
}
