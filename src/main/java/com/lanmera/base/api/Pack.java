package com.lanmera.base.api;

import com.lanmera.common.api.HttpResult;

/**
 * The server's envelope: {"code":200,"msg":"ok","data":...}. Any code other than 200 is a failure.
 */
public class Pack<T> implements HttpResult<T> {

    public static final int CODE_OK = 200;

    public int code;

    public String msg;

    public T data;

    /** HTTP status of the response that carried this pack; -1 when no response arrived. */
    private transient int httpCode;

    public Pack() {
    }

    public Pack(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public T data() {
        return data;
    }

    @Override
    public boolean isFailure() {
        return code != CODE_OK;
    }

    @Override
    public void setHttpCode(int code) {
        this.httpCode = code;
    }

    public int httpCode() {
        return httpCode;
    }

    @Override
    public String toString() {
        return "Pack{code=" + code + ", msg=" + msg + ", data=" + data + "}";
    }
}
