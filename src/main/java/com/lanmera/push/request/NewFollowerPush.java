/*
 * Keeps only the BasePushRequest fields; the class is its one marker.
 */
package com.lanmera.push.request;

public class NewFollowerPush extends BasePushRequest {

    public NewFollowerPush(String apiUrl, String sendId) {
        super(apiUrl, sendId);
    }
}
