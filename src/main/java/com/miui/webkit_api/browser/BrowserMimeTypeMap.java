/*
 * Exposes a MIME-type map object from the target side through the API MimeTypeMap type. Static
 * operations such as getFileExtensionFromUrl and getSingleton use Method handles cached in static
 * fields and invoked with a null receiver. Instance operations go through a per-wrapper Prototype
 * built on first use from the wrapped object's class. getSingleton wraps the target singleton once
 * and caches the wrapper in sInstance.
 */
package com.miui.webkit_api.browser;

import com.miui.webkit_api.MimeTypeMap;

import java.lang.reflect.Method;

public class BrowserMimeTypeMap extends MimeTypeMap {
    static final String CLASS_NAME = "com.miui.webkit.MimeTypeMap";
    /**
     * Stays null until the target getSingleton returns non-null; while null, every getSingleton
     * call queries the target again.
     */
    private static BrowserMimeTypeMap sInstance = null;
    private Object mObject;
    private Prototype mPrototype;

    private static class Prototype {
        private Class<?> mClass;
        private Method mGetExtensionFromMimeTypeMethod;
        private Method mGetMimeTypeFromExtensionMethod;
        /**
         * These static handles are shared by all wrappers; they are looked up by class name and
         * invoked without a receiver.
         */
        private static Method sGetFileExtensionFromUrlMethod;
        private static Method sGetSingletonMethod;
        private Method mHasExtensionMethod;
        private Method mHasMimeTypeMethod;

        /**
         * Unlike the other constructors here, this one has no outer try, so a null object's
         * NullPointerException escapes as is; missing methods only leave their handles null.
         */
        public Prototype(Object object) {
            this.mClass = object.getClass();
            try {
                this.mHasMimeTypeMethod = this.mClass.getMethod("hasMimeType", new Class[]{String.class});
            } catch (Exception e) {
            }
            try {
                this.mGetMimeTypeFromExtensionMethod = this.mClass.getMethod("getMimeTypeFromExtension", new Class[]{String.class});
            } catch (Exception e2) {
            }
            try {
                this.mHasExtensionMethod = this.mClass.getMethod("hasExtension", new Class[]{String.class});
            } catch (Exception e3) {
            }
            try {
                this.mGetExtensionFromMimeTypeMethod = this.mClass.getMethod("getExtensionFromMimeType", new Class[]{String.class});
            } catch (Exception e4) {
            }
        }

        /**
         * Looks up the static method once by CLASS_NAME. getMethod throws rather than returning
         * null, so a missing method reaches the catch, and the result is cast to String.
         */
        public static String getFileExtensionFromUrl(String str) {
            try {
                if (sGetFileExtensionFromUrlMethod == null) {
                    sGetFileExtensionFromUrlMethod = WebViewClassLoader.getObjectClass(BrowserMimeTypeMap.CLASS_NAME).getMethod("getFileExtensionFromUrl", new Class[]{String.class});
                }
                if (sGetFileExtensionFromUrlMethod != null) {
                    return (String) sGetFileExtensionFromUrlMethod.invoke(null, new Object[]{str});
                }
                throw new NoSuchMethodException("getFileExtensionFromUrl");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public static Object getSingleton() {
            try {
                if (sGetSingletonMethod == null) {
                    sGetSingletonMethod = WebViewClassLoader.getObjectClass(BrowserMimeTypeMap.CLASS_NAME).getMethod("getSingleton", new Class[0]);
                }
                if (sGetSingletonMethod != null) {
                    return sGetSingletonMethod.invoke(null, new Object[0]);
                }
                throw new NoSuchMethodException("getSingleton");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public String getExtensionFromMimeType(Object object, String str) {
            try {
                if (this.mGetExtensionFromMimeTypeMethod == null) {
                    throw new NoSuchMethodException("getExtensionFromMimeType");
                }
                return (String) this.mGetExtensionFromMimeTypeMethod.invoke(object, new Object[]{str});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public String getMimeTypeFromExtension(Object object, String str) {
            try {
                if (this.mGetMimeTypeFromExtensionMethod == null) {
                    throw new NoSuchMethodException("getMimeTypeFromExtension");
                }
                return (String) this.mGetMimeTypeFromExtensionMethod.invoke(object, new Object[]{str});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public boolean hasExtension(Object object, String str) {
            try {
                if (this.mHasExtensionMethod == null) {
                    throw new NoSuchMethodException("hasExtension");
                }
                // The Boolean result is unboxed, so a null return throws inside the try and is
                // rethrown as RuntimeException.
                return ((Boolean) this.mHasExtensionMethod.invoke(object, new Object[]{str})).booleanValue();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public boolean hasMimeType(Object object, String str) {
            try {
                if (this.mHasMimeTypeMethod == null) {
                    throw new NoSuchMethodException("hasMimeType");
                }
                return ((Boolean) this.mHasMimeTypeMethod.invoke(object, new Object[]{str})).booleanValue();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    BrowserMimeTypeMap(Object object) {
        this.mObject = object;
    }

    /**
     * Forwards directly to the static handle, so it works without any wrapper instance.
     */
    public static String getFileExtensionFromUrl(String str) {
        return Prototype.getFileExtensionFromUrl(str);
    }

    private Prototype getPrototype() {
        if (this.mPrototype == null) {
            this.mPrototype = new Prototype(this.mObject);
        }
        return this.mPrototype;
    }

    public static BrowserMimeTypeMap getSingleton() {
        // Calls the target getSingleton twice, once for the null check and once for the object
        // that is wrapped. Each call invokes the target again.
        if (sInstance == null && Prototype.getSingleton() != null) {
            sInstance = new BrowserMimeTypeMap(Prototype.getSingleton());
        }
        return sInstance;
    }

    public String getExtensionFromMimeType(String str) {
        return getPrototype().getExtensionFromMimeType(this.mObject, str);
    }

    public String getMimeTypeFromExtension(String str) {
        return getPrototype().getMimeTypeFromExtension(this.mObject, str);
    }

    public boolean hasExtension(String str) {
        return getPrototype().hasExtension(this.mObject, str);
    }

    public boolean hasMimeType(String str) {
        return getPrototype().hasMimeType(this.mObject, str);
    }
}
