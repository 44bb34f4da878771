package com.lanmera.push.request;

/**
 * A push from the server, posted on the EventBus to the screens waiting for it: the push api it
 * came through (apiUrl), the id of its sending, its type and its content (JSON text).
 */
public class BasePushRequest {
    private final String apiUrl;
    private final String sendId;
    private String type;
    private String content;

    public BasePushRequest(String apiUrl, String sendId) {
        this.apiUrl = apiUrl;
        this.sendId = sendId;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public String getSendId() {
        return sendId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{apiUrl=" + apiUrl + ", sendId=" + sendId + ", type=" + type
                + ", content=" + content + "}";
    }
}
