/*
 * Carries the nickname, phone number and email parsed by PersonalInfoRequest; each is whatever
 * JsonUtils.getString returned, with no default of its own.
 */
package com.vivo.assist.model;

import com.vivo.unionsdk.net.ParsedEntity;

public final class PersonalInfoResult extends ParsedEntity {
    private String nickName;
    private String phoneNumber;
    private String email;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
