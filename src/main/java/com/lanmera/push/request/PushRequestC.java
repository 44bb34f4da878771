/*
 * Passes its API URL and send id straight to BasePushRequest.
 */
package com.lanmera.push.request;

public class PushRequestC extends BasePushRequest {

    public PushRequestC(String apiUrl, String sendId) {
        super(apiUrl, sendId);
    }
}
