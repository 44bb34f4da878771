package com.lanmera.social.share;

/**
 * How a share ends: onComplete, onError or onCancel. onRequest tells that the request went out.
 */
public abstract class ShareListener {

    public abstract void onComplete();

    public abstract void onError(Exception e);

    public abstract void onCancel();

    public void onRequest() {
    }
}
