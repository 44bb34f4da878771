package com.miui.webkit_api;

/**
 * Decides whether a load with an SSL error goes on (proceed) or stops (cancel).
 */
public abstract class SslErrorHandler {
    public abstract void cancel();

    public abstract void proceed();
}
