/*
 * Despite its name, a BasePushRequest like the others, adding no members.
 */
package com.lanmera.push.request;

public class InvitationEvent extends BasePushRequest {

    public InvitationEvent(String apiUrl, String sendId) {
        super(apiUrl, sendId);
    }
}
