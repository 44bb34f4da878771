/*
 * Holds one integer, openidSts, which WChatRetriever copies into its phone retrieve status.
 */
package com.lanmera.retrievewchat;

import com.lanmera.base.api.DataProtocol;

public class OpenIdStatusBean implements DataProtocol {

    private int openidSts;

    public int getOpenidSts() {
        return openidSts;
    }

    public void setOpenidSts(int openidSts) {
        this.openidSts = openidSts;
    }
}
