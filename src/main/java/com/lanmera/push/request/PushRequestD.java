/*
 * Passes its API URL and send id straight to BasePushRequest.
 */
package com.lanmera.push.request;

public class PushRequestD extends BasePushRequest {

    public PushRequestD(String apiUrl, String sendId) {
        super(apiUrl, sendId);
    }
}
