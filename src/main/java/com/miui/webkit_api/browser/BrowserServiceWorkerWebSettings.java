/*
 * Adapts a service-worker settings object of unknown type to the ServiceWorkerWebSettings API by
 * calling its methods through reflection. Each public getter and setter forwards to a nested
 * Prototype. The Prototype is built on first use from the wrapped object's runtime class. It looks
 * up the cache-mode, content-access, file-access and network-load accessors by name and exact
 * parameter type. An accessor the object lacks is reported only when it is called, as a
 * RuntimeException wrapping NoSuchMethodException. Any failure inside the reflective call also
 * reaches the caller as a RuntimeException, including an exception thrown by the target.
 */
package com.miui.webkit_api.browser;

import com.miui.webkit_api.ServiceWorkerWebSettings;

import java.lang.reflect.Method;

class BrowserServiceWorkerWebSettings extends ServiceWorkerWebSettings {
    // Resolves the wrapped object's methods by reflection; any that are missing stay null.
    private static class Prototype {
        /**
         * Runtime class of the object given to the constructor; every lookup below is made against
         * the concrete type, not any declared type.
         */
        private Class<?> mClass;
        private Method mSetCacheModeMethod;
        private Method mGetCacheModeMethod;
        private Method mSetAllowContentAccessMethod;
        private Method mGetAllowContentAccessMethod;
        private Method mSetAllowFileAccessMethod;
        private Method mGetAllowFileAccessMethod;
        private Method mSetBlockNetworkLoadsMethod;
        private Method mGetBlockNetworkLoadsMethod;

        /**
         * A null object makes getClass throw NullPointerException, rethrown as RuntimeException;
         * because getPrototype builds this lazily, that happens at the first settings call, not
         * when the wrapper is created.
         */
        public Prototype(Object object) {
            try {
                mClass = object.getClass();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            // Each lookup has its own try, so one absent method does not stop the others from
            // resolving.
            try {
                // getMethod finds only public methods, inherited ones included, and matches
                // parameter types exactly: a setCacheMode taking Integer instead of int would not
                // be found and the field would stay null.
                mSetCacheModeMethod = mClass.getMethod("setCacheMode", int.class);
            } catch (Exception e) {
            }

            try {
                mGetCacheModeMethod = mClass.getMethod("getCacheMode");
            } catch (Exception e) {
            }

            try {
                mSetAllowContentAccessMethod = mClass.getMethod("setAllowContentAccess", boolean.class);
            } catch (Exception e) {
            }

            try {
                mGetAllowContentAccessMethod = mClass.getMethod("getAllowContentAccess");
            } catch (Exception e) {
            }

            try {
                mSetAllowFileAccessMethod = mClass.getMethod("setAllowFileAccess", boolean.class);
            } catch (Exception e) {
            }

            try {
                mGetAllowFileAccessMethod = mClass.getMethod("getAllowFileAccess");
            } catch (Exception e) {
            }

            try {
                mSetBlockNetworkLoadsMethod = mClass.getMethod("setBlockNetworkLoads", boolean.class);
            } catch (Exception e) {
            }

            try {
                mGetBlockNetworkLoadsMethod = mClass.getMethod("getBlockNetworkLoads");
            } catch (Exception e) {
            }
        }

        public boolean getAllowContentAccess(Object target) {
            try {
                if (mGetAllowContentAccessMethod == null) {
                    // Raising NoSuchMethodException for an unresolved method lets the single catch
                    // below report it the same way as reflective failures.
                    throw new NoSuchMethodException("getAllowContentAccess");
                }
                // invoke returns the boxed result and the cast unboxes it, so a null return would
                // throw NullPointerException, which the catch also wraps; an exception from the
                // target itself arrives as InvocationTargetException with the original as its
                // cause.
                return (Boolean) mGetAllowContentAccessMethod.invoke(target);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public boolean getAllowFileAccess(Object target) {
            try {
                if (mGetAllowFileAccessMethod == null) {
                    throw new NoSuchMethodException("getAllowFileAccess");
                }
                return (Boolean) mGetAllowFileAccessMethod.invoke(target);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public boolean getBlockNetworkLoads(Object target) {
            try {
                if (mGetBlockNetworkLoadsMethod == null) {
                    throw new NoSuchMethodException("getBlockNetworkLoads");
                }
                return (Boolean) mGetBlockNetworkLoadsMethod.invoke(target);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public int getCacheMode(Object target) {
            try {
                if (mGetCacheModeMethod == null) {
                    throw new NoSuchMethodException("getCacheMode");
                }
                // Same unboxing path as the boolean getters, here from Integer to int.
                return (Integer) mGetCacheModeMethod.invoke(target);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void setAllowContentAccess(Object target, boolean allow) {
            try {
                if (mSetAllowContentAccessMethod == null) {
                    throw new NoSuchMethodException("setAllowContentAccess");
                }
                // The primitive argument is autoboxed for invoke and unboxed again by reflection
                // to match the boolean parameter type used in the lookup.
                mSetAllowContentAccessMethod.invoke(target, allow);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void setAllowFileAccess(Object target, boolean allow) {
            try {
                if (mSetAllowFileAccessMethod == null) {
                    throw new NoSuchMethodException("setAllowFileAccess");
                }
                mSetAllowFileAccessMethod.invoke(target, allow);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void setBlockNetworkLoads(Object target, boolean flag) {
            try {
                if (mSetBlockNetworkLoadsMethod == null) {
                    throw new NoSuchMethodException("setBlockNetworkLoads");
                }
                mSetBlockNetworkLoadsMethod.invoke(target, flag);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void setCacheMode(Object target, int mode) {
            try {
                if (mSetCacheModeMethod == null) {
                    throw new NoSuchMethodException("setCacheMode");
                }
                mSetCacheModeMethod.invoke(target, mode);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Wrapped settings object; every call forwards to it, and it is not reassigned after
     * construction.
     */
    private Object mObject;

    /**
     * Created on the first call to getPrototype and kept for this instance's lifetime, so lookups
     * run at most once per wrapper, though separate wrappers each do their own.
     */
    private Prototype mPrototype;

    /**
     * Lazy creation defers the getClass call and all lookups until a setting is first read or
     * written.
     */
    private Prototype getPrototype() {
        if (mPrototype == null) {
            mPrototype = new Prototype(mObject);
        }
        return mPrototype;
    }

    /**
     * Only stores the reference; nothing is checked here, so a null or incompatible object is
     * detected only when a method is called.
     */
    BrowserServiceWorkerWebSettings(Object obj) {
        mObject = obj;
    }

    @Override
    public boolean getAllowContentAccess() {
        return getPrototype().getAllowContentAccess(mObject);
    }

    @Override
    public boolean getAllowFileAccess() {
        return getPrototype().getAllowFileAccess(mObject);
    }

    @Override
    public boolean getBlockNetworkLoads() {
        return getPrototype().getBlockNetworkLoads(mObject);
    }

    @Override
    public int getCacheMode() {
        return getPrototype().getCacheMode(mObject);
    }

    @Override
    public void setAllowContentAccess(boolean allow) {
        getPrototype().setAllowContentAccess(mObject, allow);
    }

    @Override
    public void setAllowFileAccess(boolean allow) {
        getPrototype().setAllowFileAccess(mObject, allow);
    }

    @Override
    public void setBlockNetworkLoads(boolean flag) {
        getPrototype().setBlockNetworkLoads(mObject, flag);
    }

    @Override
    public void setCacheMode(int mode) {
        // The mode is passed through unchanged with no range check here, so any validation rests
        // with the wrapped object.
        getPrototype().setCacheMode(mObject, mode);
    }
}
