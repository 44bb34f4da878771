/*
 * Adapts a JavaScript prompt-result object from the target side to the API JsPromptResult. A
 * lazily built Prototype resolves cancel and two confirm overloads by reflection and forwards
 * calls to the wrapped object, rethrowing any failure as RuntimeException.
 */
package com.miui.webkit_api.browser;

import com.miui.webkit_api.JsPromptResult;

import java.lang.reflect.Method;

class BrowserJsPromptResult extends JsPromptResult {
    private Object mObject;
    private Prototype mPrototype;

    private static class Prototype {
        private Class<?> mClass;
        private Method mCancelMethod;
        /**
         * Handle for the no-argument confirm overload.
         */
        private Method mConfirmMethod;
        /**
         * Handle for the confirm(String) overload; it is stored separately because getMethod
         * resolves each parameter list to its own Method.
         */
        private Method mConfirmMethod1;

        /**
         * Missing methods leave their handles null, while a null object fails at getClass and is
         * rethrown as RuntimeException.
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
                try {
                    this.mConfirmMethod1 = this.mClass.getMethod("confirm", new Class[]{String.class});
                } catch (Exception e3) {
                }
            } catch (Exception e4) {
                throw new RuntimeException(e4);
            }
        }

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

        /**
         * Passes the prompt text as the single argument; a null handle means the target class has
         * no confirm(String) overload.
         */
        public void confirm(Object object, String str) {
            try {
                if (this.mConfirmMethod1 == null) {
                    throw new NoSuchMethodException("confirm");
                }
                this.mConfirmMethod1.invoke(object, new Object[]{str});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    BrowserJsPromptResult(Object object) {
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

    public void confirm(String str) {
        getPrototype().confirm(this.mObject, str);
    }

    Object getObject() {
        return this.mObject;
    }
}
