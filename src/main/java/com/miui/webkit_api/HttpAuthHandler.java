package com.miui.webkit_api;

/**
 * Answers an HTTP authentication request: proceed with credentials or cancel.
 */
public abstract class HttpAuthHandler {
    public abstract void cancel();

    public abstract void proceed(String username, String password);

    public abstract boolean useHttpAuthUsernamePassword();
}
