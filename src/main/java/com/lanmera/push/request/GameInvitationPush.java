/*
 * A bare BasePushRequest subtype, built from the api url and send id.
 */
package com.lanmera.push.request;

public class GameInvitationPush extends BasePushRequest {

    public GameInvitationPush(String apiUrl, String sendId) {
        super(apiUrl, sendId);
    }
}
