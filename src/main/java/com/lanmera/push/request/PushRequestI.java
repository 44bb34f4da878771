/*
 * Passes its API URL and send id straight to BasePushRequest.
 */
package com.lanmera.push.request;

public class PushRequestI extends BasePushRequest {

    public PushRequestI(String apiUrl, String sendId) {
        super(apiUrl, sendId);
    }
}
