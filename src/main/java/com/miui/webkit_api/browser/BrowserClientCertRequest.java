/*
 * Adapts an internal client-certificate request object to the ClientCertRequest API by calling
 * that object's same-named public methods through reflection. Each public method here delegates to
 * a Prototype, built on first use from the wrapped object's runtime class, which looks up each
 * Method once and caches it. A lookup that fails leaves its Method null, and the failure only
 * surfaces as a RuntimeException when that operation is called.
 */
package com.miui.webkit_api.browser;

import com.miui.webkit_api.ClientCertRequest;

import java.lang.reflect.Method;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

class BrowserClientCertRequest extends ClientCertRequest {

    /**
     * Only stores the object. A null argument is not rejected here, but it makes the first call to
     * any operation fail when the Prototype is built.
     */
    BrowserClientCertRequest(Object internalRequest) {
        mObject = internalRequest;
    }

    @Override
    public void cancel() {
        getPrototype().cancel(mObject);
    }

    @Override
    public String getHost() {
        return getPrototype().getHost(mObject);
    }

    @Override
    public String[] getKeyTypes() {
        return getPrototype().getKeyTypes(mObject);
    }

    /**
     * Package-private accessor that lets code in this package get at the wrapped object itself
     * rather than this adapter.
     */
    Object getObject() {
        return mObject;
    }

    @Override
    public int getPort() {
        // The reflected result comes back boxed and is cast to Integer and unboxed. A null or
        // non-Integer result becomes a RuntimeException in Prototype.getPort.
        return getPrototype().getPort(mObject);
    }

    @Override
    public Principal[] getPrincipals() {
        return getPrototype().getPrincipals(mObject);
    }

    @Override
    public void ignore() {
        getPrototype().ignore(mObject);
    }

    @Override
    public void proceed(PrivateKey privateKey, X509Certificate[] chain) {
        getPrototype().proceed(mObject, privateKey, chain);
    }

    /**
     * Builds the Prototype lazily on the first operation and reuses it for later calls on this
     * instance.
     */
    private Prototype getPrototype() {
        if (mPrototype == null) {
            mPrototype = new Prototype(mObject);
        }
        return mPrototype;
    }

    private Object mObject;
    private Prototype mPrototype;

    /**
     * Per-wrapper cache of reflected Method objects. getMethod finds only public methods,
     * including inherited ones, whose parameter types match exactly.
     */
    private static class Prototype {
        private Class<?> mClass;
        private Method mCancelMethod;
        private Method mGetHostMethod;
        private Method mGetKeyTypesMethod;
        private Method mGetPortMethod;
        private Method mGetPrincipalsMethod;
        private Method mIgnoreMethod;
        private Method mProceedMethod;

        public Prototype(Object object) {
            // getClass throws NullPointerException on a null object. It is rethrown wrapped, so
            // building the Prototype, and with it the triggering operation, fails.
            try {
                mClass = object.getClass();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            // Each lookup is tried separately and its failure swallowed, so a class missing one
            // method still serves the others. proceed is found only with the exact parameter types
            // PrivateKey and X509Certificate[].
            try {
                mGetKeyTypesMethod = mClass.getMethod("getKeyTypes");
            } catch (Exception e) {
            }
            try {
                mGetPrincipalsMethod = mClass.getMethod("getPrincipals");
            } catch (Exception e) {
            }
            try {
                mGetHostMethod = mClass.getMethod("getHost");
            } catch (Exception e) {
            }
            try {
                mGetPortMethod = mClass.getMethod("getPort");
            } catch (Exception e) {
            }

            try {
                mProceedMethod = mClass.getMethod("proceed", PrivateKey.class,
                        X509Certificate[].class);
            } catch (Exception e) {
            }
            try {
                mIgnoreMethod = mClass.getMethod("ignore");
            } catch (Exception e) {
            }
            try {
                mCancelMethod = mClass.getMethod("cancel");
            } catch (Exception e) {
            }
        }

        public void cancel(Object object) {
            try {
                // A method that was not found is reported as NoSuchMethodException, which the
                // catch below wraps like any invocation failure. Exceptions thrown by the target
                // itself arrive as InvocationTargetException and are wrapped the same way.
                if (mCancelMethod == null) {
                    throw new NoSuchMethodException("cancel");
                }
                mCancelMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public String getHost(Object object) {
            try {
                if (mGetHostMethod == null) {
                    throw new NoSuchMethodException("getHost");
                }
                return (String) mGetHostMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public String[] getKeyTypes(Object object) {
            try {
                if (mGetKeyTypesMethod == null) {
                    throw new NoSuchMethodException("getKeyTypes");
                }
                // The cast assumes the target returns String[]. Any other type raises
                // ClassCastException, which the catch wraps.
                return (String[]) mGetKeyTypesMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public int getPort(Object object) {
            try {
                if (mGetPortMethod == null) {
                    throw new NoSuchMethodException("getPort");
                }
                return (Integer) mGetPortMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public Principal[] getPrincipals(Object object) {
            try {
                if (mGetPrincipalsMethod == null) {
                    throw new NoSuchMethodException("getPrincipals");
                }
                return (Principal[]) mGetPrincipalsMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void ignore(Object object) {
            try {
                if (mIgnoreMethod == null) {
                    throw new NoSuchMethodException("ignore");
                }
                mIgnoreMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void proceed(Object object, PrivateKey privateKey,
                X509Certificate[] chain) {
            try {
                if (mProceedMethod == null) {
                    throw new NoSuchMethodException("proceed");
                }
                mProceedMethod.invoke(object, privateKey, chain);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
