package com.lanmera.retrievewchat;

import com.lanmera.base.api.DataProtocol;

/**
 * Answer of login/openid/update: status 200 when the open id was updated; 7001 to 7004 are
 * failures WChatRetriever shows a dialog for.
 */
public class UpdateOpenIdBean implements DataProtocol {

    private int status;

    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
