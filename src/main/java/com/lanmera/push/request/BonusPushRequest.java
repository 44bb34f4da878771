/*
 * A BasePushRequest with no state of its own; its class names the push.
 */
package com.lanmera.push.request;

public class BonusPushRequest extends BasePushRequest {

    public BonusPushRequest(String apiUrl, String sendId) {
        super(apiUrl, sendId);
    }
}
