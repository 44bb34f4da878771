/*
 * Passes its API URL and send id straight to BasePushRequest.
 */
package com.lanmera.push.request;

public class PushRequestJ extends BasePushRequest {

    public PushRequestJ(String apiUrl, String sendId) {
        super(apiUrl, sendId);
    }
}
