package com.xiaomi.statistic.sdk;

/**
 * Outcome of an upload: code 200 is success, any other code a failure with its reason.
 */
public class UploadResult {

    private int code;
    private String reason;

    public UploadResult(int code, String reason) {
        this.code = code;
        this.reason = reason;
    }

    public boolean isSuccess() {
        return code == 200;
    }

    public int getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }
}
