/*
 * Stands in for the vivo account of a game client (sign-in of the vendor SDK, not served): a plain value.
 */
package com.vivo.sdkplugin.account;

import java.util.ArrayList;
import java.util.List;

public class AccountInfo {
    private String openId, userId, userName, nickName, token, authToken, vivoToken, phoneNumber, email;
    private boolean visitor;
    private List questions = new ArrayList();

    public String getOpenId() { return openId; }
    public void setOpenId(String v) { openId = v; }
    public String getUserId() { return userId; }
    public void setUserId(String v) { userId = v; }
    public String getUserName() { return userName; }
    public void setUserName(String v) { userName = v; }
    public String getNickName() { return nickName; }
    public void setNickName(String v) { nickName = v; }
    public String getToken() { return token; }
    public void setToken(String v) { token = v; }
    public String getAuthToken() { return authToken; }
    public void setAuthToken(String v) { authToken = v; }
    public String getVivoToken() { return vivoToken; }
    public void setVivoToken(String v) { vivoToken = v; }
    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String v) { phoneNumber = v; }
    public String getEmail() { return email; }
    public void setEmail(String v) { email = v; }
    public boolean isVisitor() { return visitor; }
    public void setVisitor(boolean v) { visitor = v; }
    public List getQuestions() { return questions; }
    public void setQuestions(List v) { questions = v; }
    public String getDisplayName() { return nickName != null && nickName.length() > 0 ? nickName : userName; }
    public String getSubName() { return phoneNumber != null && phoneNumber.length() > 0 ? phoneNumber : email; }
}
