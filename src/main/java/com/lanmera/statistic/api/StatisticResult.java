/*
 * Response body of the share endpoint: a result code and a message.
 */
package com.lanmera.statistic.api;

import com.lanmera.common.api.IProtocol;

public class StatisticResult implements IProtocol {

    public int code;
    public String msg;
}
