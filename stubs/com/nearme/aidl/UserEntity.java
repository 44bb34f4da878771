/*
 * Stands in for UserEntity of the vendor account service's AIDL interface (obfuscated name of the
 * getter: a() = getResult), the answer of a sign-in request: result code, message, user name,
 * token. The service itself is outside and not served.
 */
package com.nearme.aidl;

public class UserEntity {

    private int result;
    private String resultMsg;
    private String username;
    private String authToken;

    public UserEntity() {
    }

    public UserEntity(int result, String resultMsg, String username, String authToken) {
        this.result = result;
        this.resultMsg = resultMsg;
        this.username = username;
        this.authToken = authToken;
    }

    public int a() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "UserEntity{" + result + ", " + resultMsg + ", " + username + "}";
    }
}
