/*
 * Passes its API URL and send id straight to BasePushRequest.
 */
package com.lanmera.push.request;

public class PushRequestF extends BasePushRequest {

    public PushRequestF(String apiUrl, String sendId) {
        super(apiUrl, sendId);
    }
}
