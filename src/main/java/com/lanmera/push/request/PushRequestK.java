/*
 * Passes its API URL and send id straight to BasePushRequest.
 */
package com.lanmera.push.request;

public class PushRequestK extends BasePushRequest {

    public PushRequestK(String apiUrl, String sendId) {
        super(apiUrl, sendId);
    }
}
