package com.miui.webkit_api.browser;

import com.miui.webkit_api.ValueCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Makes engine-side objects for API-side ones: an API ValueCallback becomes a proxy of the
 * engine's own ValueCallback interface, so the engine can call it.
 */
class WebPrototypeObjectExtractor {
    static final String VALUE_CALLBACK_CLASS_NAME = "com.miui.webkit.ValueCallback";

    static Class<?> getValueCallbackPrototypeClass() {
        try {
            return WebViewClassLoader.getObjectClass(VALUE_CALLBACK_CLASS_NAME);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The proxy passes onReceiveValue to callback; Object methods (equals, hashCode, toString) go to
     * callback too.
     */
    @SuppressWarnings("unchecked")
    static Object getValueCallbackSupportProxyObject(final ValueCallback callback) {
        Class<?> cls = getValueCallbackPrototypeClass();
        return Proxy.newProxyInstance(cls.getClassLoader(), new Class<?>[] {cls}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(callback, args);
                }
                callback.onReceiveValue(args == null || args.length == 0 ? null : args[0]);
                return null;
            }
        });
    }
}
