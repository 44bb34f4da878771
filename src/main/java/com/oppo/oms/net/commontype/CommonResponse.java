/*
 * Turns a raw UTF-8 response body into a response object carrying a success flag, an optional
 * error code and message, and a typed payload. parseNetworkResponse decodes the bytes and hands
 * the JSON object to loadCommonJson, which fills this same instance. The payload text goes to
 * parserData, which subclasses override to build T and which returns null here.
 */
package com.oppo.oms.net.commontype;

import android.text.TextUtils;

import com.oppo.oms.utils.OMSLog;
import com.oppo.oms.utils.OMSUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CommonResponse<T> {

    private boolean success;
    public ErrorResp error;
    public T data;


    /**
     * Returns this instance once filled, or null when the body is empty or is not valid JSON. A
     * JSON failure inside loadCommonJson is caught there, so a partly filled instance can still be
     * returned.
     */
    public CommonResponse<T> parseNetworkResponse(byte[] data) {

        try {
            String json = new String(data,"utf-8");
            OMSLog.d("parseNetworkResponse CommonResponse = " + json);
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            JSONObject jasonObject = new JSONObject(json);
            loadCommonJson(jasonObject, this);
            return this;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    protected void loadCommonJson(JSONObject json, CommonResponse<T> loadObj) {

        if (json == null || loadObj == null) {
            return;
        }

        try {

            loadObj.success = OMSUtils.getjsonBoolean(json, "success");

            ErrorResp errorResp = new ErrorResp();
            String error = OMSUtils.getjsonString(json, "error");

            // The error object is kept only when the error text is non-empty; otherwise error
            // stays null, and getCode and getMessage fall back to their defaults.
            if (!TextUtils.isEmpty(error)) {
                JSONObject errorObj = new JSONObject(error);
                errorResp.code = OMSUtils.getjsonString(errorObj,"code");
                errorResp.message =  OMSUtils.getjsonString(errorObj,"message");
                loadObj.error = errorResp;

            }

            String data = OMSUtils.getjsonString(json, "data");

            if (!TextUtils.isEmpty(data)) {
                loadObj.data = parserData(data);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected T parserData(String dataJson) { // dataJson is not empty
        return null;
    }


    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getCode() {
        return error != null ? error.code : "0";
    }

    public String getMessage() {
        return error != null ? error.message : "nothing happen";
    }

    public static class ErrorResp {
        public String code;
        public String message;
    }

}
