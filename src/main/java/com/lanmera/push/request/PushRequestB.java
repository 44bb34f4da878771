/*
 * Passes its API URL and send id straight to BasePushRequest.
 */
package com.lanmera.push.request;

public class PushRequestB extends BasePushRequest {

    public PushRequestB(String apiUrl, String sendId) {
        super(apiUrl, sendId);
    }
}
