/*
 * Adds no fields to BasePushRequest; type and content are still set afterwards.
 */
package com.lanmera.push.request;

public class FriendPassPush extends BasePushRequest {

    public FriendPassPush(String apiUrl, String sendId) {
        super(apiUrl, sendId);
    }
}
