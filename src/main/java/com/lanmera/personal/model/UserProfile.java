/*
 * Plain public-field holder for a user's nickname, account id, avatar, invite code, coin and cash
 * balances and creation time, marked as a DataProtocol. toString prints every scalar field but
 * leaves out cornerIntroduce.
 */
package com.lanmera.personal.model;

import com.lanmera.base.api.DataProtocol;

public class UserProfile implements DataProtocol {
    public String nickName;
    public long accountId;
    public String avatar;
    public String inviteCode;
    public int coin;
    public double cash;
    public long createTime;

    public CornerIntroduce cornerIntroduce;

    @Override
    public String toString() {
        return "UserProfile{"
                + "nickName='" + nickName + '\'' +
                ", accountId=" + accountId +
                ", avatar='" + avatar + '\'' +
                ", inviteCode='" + inviteCode + '\'' +
                ", coin=" + coin +
                ", cash=" + cash +
                ", createTime=" + createTime +
                '}';
    }
}
