/*
 * Passes its API URL and send id straight to BasePushRequest.
 */
package com.lanmera.push.request;

public class PushRequestA extends BasePushRequest {

    public PushRequestA(String apiUrl, String sendId) {
        super(apiUrl, sendId);
    }
}
