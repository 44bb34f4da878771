/*
 * Passes its API URL and send id straight to BasePushRequest.
 */
package com.lanmera.push.request;

public class PushRequestG extends BasePushRequest {

    public PushRequestG(String apiUrl, String sendId) {
        super(apiUrl, sendId);
    }
}
