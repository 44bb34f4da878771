/*
 * Only its class tells this push from other BasePushRequest kinds.
 */
package com.lanmera.push.request;

public class FriendVerifyPush extends BasePushRequest {

    public FriendVerifyPush(String apiUrl, String sendId) {
        super(apiUrl, sendId);
    }
}
