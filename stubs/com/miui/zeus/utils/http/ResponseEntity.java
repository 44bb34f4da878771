/*
 * Stand-in for com.miui.zeus.utils.http.ResponseEntity of the Xiaomi ad/Mario SDK utilities (not
 * served): a parsed reply; status stays STATUS_UNKNOWN unless the subclass reads one from the reply.
 */
package com.miui.zeus.utils.http;

import org.json.JSONObject;

public abstract class ResponseEntity {
    public static final int STATUS_OK = 200;
    public static final int STATUS_UNKNOWN = -1;

    protected int status = STATUS_UNKNOWN;
    protected final String originData;

    protected ResponseEntity(String originData) {
        this.originData = originData;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSuccessful() {
        return status == STATUS_OK;
    }

    public abstract boolean hasContent();

    protected abstract void parse(JSONObject jsonObject);
}
