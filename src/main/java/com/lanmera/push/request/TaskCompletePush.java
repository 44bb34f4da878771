/*
 * A BasePushRequest subclass whose class alone marks this kind of push.
 */
package com.lanmera.push.request;

public class TaskCompletePush extends BasePushRequest {

    public TaskCompletePush(String apiUrl, String sendId) {
        super(apiUrl, sendId);
    }
}
