/*
 * Adapts a JavaScript dialog-result object from the target side to the API JsResult. Calls to
 * cancel and confirm go through a Prototype that is built on first use from the object's runtime
 * class and that invokes the matching reflected no-argument methods.
 */
package com.miui.webkit_api.browser;

import com.miui.webkit_api.JsResult;

import java.lang.reflect.Method;

class BrowserJsResult extends JsResult {
    private Object mObject;
    private Prototype mPrototype;

    private static class Prototype {
        private Class<?> mClass;
        private Method mCancelMethod;
        private Method mConfirmMethod;

        /**
         * Each lookup has its own try, so a target lacking one method still supports the other; a
         * null object throws at getClass and is rethrown as RuntimeException.
         */
        public Prototype(Object object) {
            try {
                this.mClass = object.getClass();
                try {
                    this.mCancelMethod = this.mClass.getMethod("cancel", new Class[0]);
                } catch (Exception e) {
                }
                try {
                    this.mConfirmMethod = this.mClass.getMethod("confirm", new Class[0]);
                } catch (Exception e2) {
                }
            } catch (Exception e3) {
                throw new RuntimeException(e3);
            }
        }

        /**
         * A null handle or any invocation failure surfaces as RuntimeException.
         */
        public final void cancel(Object object) {
            try {
                if (this.mCancelMethod == null) {
                    throw new NoSuchMethodException("cancel");
                }
                this.mCancelMethod.invoke(object, new Object[0]);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public final void confirm(Object object) {
            try {
                if (this.mConfirmMethod == null) {
                    throw new NoSuchMethodException("confirm");
                }
                this.mConfirmMethod.invoke(object, new Object[0]);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    BrowserJsResult(Object object) {
        this.mObject = object;
    }

    private Prototype getPrototype() {
        if (this.mPrototype == null) {
            this.mPrototype = new Prototype(this.mObject);
        }
        return this.mPrototype;
    }

    public final void cancel() {
        getPrototype().cancel(this.mObject);
    }

    public final void confirm() {
        getPrototype().confirm(this.mObject);
    }

    Object getObject() {
        return this.mObject;
    }
}
