/*
 * Adds nothing to BasePushRequest; only its class sets this push apart.
 */
package com.lanmera.push.request;

public class BackpackUpdatePush extends BasePushRequest {

    public BackpackUpdatePush(String apiUrl, String sendId) {
        super(apiUrl, sendId);
    }
}
