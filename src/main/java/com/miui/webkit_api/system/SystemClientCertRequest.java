/*
 * Adapts a platform android.webkit.ClientCertRequest to this library's ClientCertRequest type by
 * passing every call unchanged to the wrapped object. getObject hands the wrapped platform request
 * back to code in this package.
 */
package com.miui.webkit_api.system;

import com.miui.webkit_api.ClientCertRequest;

import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

class SystemClientCertRequest extends ClientCertRequest {
    /**
     * Set once in the constructor and never null-checked, so a null argument makes every method
     * throw NullPointerException.
     */
    private android.webkit.ClientCertRequest mClientCertRequest;

    SystemClientCertRequest(android.webkit.ClientCertRequest clientCertRequest) {
        mClientCertRequest = clientCertRequest;
    }

    @Override
    public void cancel() {
        mClientCertRequest.cancel();
    }

    @Override
    public String getHost() {
        return mClientCertRequest.getHost();
    }

    @Override
    public String[] getKeyTypes() {
        return mClientCertRequest.getKeyTypes();
    }

    @Override
    public int getPort() {
        return mClientCertRequest.getPort();
    }

    @Override
    public Principal[] getPrincipals() {
        return mClientCertRequest.getPrincipals();
    }

    @Override
    public void ignore() {
        mClientCertRequest.ignore();
    }

    /**
     * The key and chain are handed on as given, with no check or conversion here.
     */
    @Override
    public void proceed(PrivateKey privateKey, X509Certificate[] chain) {
        mClientCertRequest.proceed(privateKey, chain);
    }

    android.webkit.ClientCertRequest getObject() {
        return mClientCertRequest;
    }
}
