/*
 * Passes its API URL and send id straight to BasePushRequest.
 */
package com.lanmera.push.request;

public class PushRequestH extends BasePushRequest {

    public PushRequestH(String apiUrl, String sendId) {
        super(apiUrl, sendId);
    }
}
