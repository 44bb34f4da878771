/*
 * Keeps one process-wide registry of classes and, after inject, a lookup from each class's simple
 * name to its qualifying static methods by method name. Callers register classes through chained
 * clazz calls and then call inject; findMethod only sees classes that were present at the last
 * inject.
 */
package com.oppo.oms.webplus.jsbridge;

import android.os.Handler;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * 向网页暴露的原生方法表。clazz 登记类，inject 收集这些类中形如
 * public static void name(WebView, JSONObject, JsCallback, Handler) 的方法；
 * 网页以类的简单名和方法名调用（见 JsCallJava）
 */
public class RainbowBridge {

    private static RainbowBridge instance;

    private final Set<Class<?>> classes = new LinkedHashSet<>();
    /**
     * Keyed by getSimpleName, so a later registered class with the same simple name replaces the
     * earlier one's map, in LinkedHashSet order.
     */
    private final Map<String, Map<String, Method>> methods = new HashMap<>();

    private RainbowBridge() {
    }

    public static synchronized RainbowBridge getInstance() {
        if (instance == null) {
            instance = new RainbowBridge();
        }
        return instance;
    }

    public RainbowBridge clazz(Class<?> clazz) {
        if (clazz != null) {
            classes.add(clazz);
        }
        return this;
    }

    public void inject() {
        for (Class<?> clazz : classes) {
            // Each inject rebuilds the map of every registered class, so calling it again after
            // more clazz calls picks up the new classes.
            Map<String, Method> map = new HashMap<>();
            for (Method method : clazz.getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                // getMethods lists only public methods, inherited ones included; the parameter
                // types must match exactly, so a subclass of WebView in the signature does not
                // qualify, and the return type is not checked.
                if (Modifier.isStatic(method.getModifiers()) && types.length == 4
                        && types[0] == WebView.class && types[1] == JSONObject.class
                        && types[2] == JsCallback.class && types[3] == Handler.class) {
                    map.put(method.getName(), method);
                }
            }
            methods.put(clazz.getSimpleName(), map);
        }
    }

    /**
     * 已注入的方法，找不到时返回null
     */
    Method findMethod(String className, String methodName) {
        Map<String, Method> map = methods.get(className);
        return map == null ? null : map.get(methodName);
    }
}
