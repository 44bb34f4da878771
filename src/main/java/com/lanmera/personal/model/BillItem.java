/*
 * Holds one bill entry: user, info and game ids, an integer type, a long time, a float cash amount
 * and a remark.
 */
package com.lanmera.personal.model;

import com.lanmera.base.api.DataProtocol;

public class BillItem implements DataProtocol {
    public String userId;
    public String infoId;
    public String gameId;
    public int type;
    public long time;
    public float cash;
    public String remark;

    /**
     * Prints string fields in quotes and numbers bare.
     */
    @Override
    public String toString() {
        return "BillItem{" +
                "userId='" + userId + '\'' +
                ", infoId='" + infoId + '\'' +
                ", gameId='" + gameId + '\'' +
                ", type=" + type +
                ", time=" + time +
                ", cash=" + cash +
                ", remark='" + remark + '\'' +
                '}';
    }
}
