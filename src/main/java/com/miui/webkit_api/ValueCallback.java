package com.miui.webkit_api;

/**
 * Receives a value that the engine delivers later, e.g. the result of evaluateJavascript.
 */
public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
