/*
 * Passes its API URL and send id straight to BasePushRequest.
 */
package com.lanmera.push.request;

public class PushRequestL extends BasePushRequest {

    public PushRequestL(String apiUrl, String sendId) {
        super(apiUrl, sendId);
    }
}
