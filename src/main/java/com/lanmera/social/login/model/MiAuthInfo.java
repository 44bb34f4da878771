package com.lanmera.social.login.model;

/**
 * The Xiaomi account's access token, with the MAC key and algorithm its open API calls are
 * signed with.
 */
public class MiAuthInfo extends WeChatAccessInfo {

    private String macKey;
    private String security;

    public String getMacKey() {
        return macKey;
    }

    public void setMacKey(String macKey) {
        this.macKey = macKey;
    }

    public String getSecurity() {
        return security;
    }

    public void setSecurity(String security) {
        this.security = security;
    }
}
