/*
 * Builds result objects for the authorization flow and posts them to a caller's Messenger.
 * sendError and sendSuccess each fill a fresh response and pass it to send. send wraps it in a
 * Message whose what is OAUTH_RESULT_MSG_WHAT. A null Messenger means the result is dropped
 * silently.
 */
package com.oppo.oms.oauth;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class OMSOAuthResponse {

    public final static int OAUTH_RESULT_MSG_WHAT = 0X01E7;

    public final static String OAUTH_RESULT_FIAL_PARAM_ERROR = "OAUTH_RESULT_FIAL_PARAM_ERROR";
    public final static String OAUTH_RESULT_FIAL_CANCLE = "OAUTH_RESULT_FIAL_CANCLE";
    public final static String OAUTH_RESULT_FIAL_DENIED = "OAUTH_RESULT_FIAL_DENIED";
    public final static String OAUTH_RESULT_SUCCESS = "OAUTH_RESULT_SUCCESS";


    /**
     * sendSuccess sets errorCode to OAUTH_RESULT_SUCCESS as well as setting success, so a receiver
     * can check either field; code is filled only on success.
     */
    public String reuquestTag;
    public boolean success;
    public String errorCode;

    public String code;


    @Override
    public String toString() {
        return "OMSOAuthResponse{" +
                "reuquestTag='" + reuquestTag + '\'' +
                ", success=" + success +
                ", errorCode='" + errorCode + '\'' +
                ", code='" + code + '\'' +
                '}';
    }

    static void sendError(String errorCodeStr, String requestTag, Messenger messenger) {
        OMSOAuthResponse response = new OMSOAuthResponse();
        response.success = false;
        response.errorCode = errorCodeStr;
        response.reuquestTag = requestTag;

        send(messenger, response);
    }

    static void sendSuccess(String code, String requestTag, Messenger messenger) {
        OMSOAuthResponse response = new OMSOAuthResponse();
        response.success = true;
        response.errorCode = OAUTH_RESULT_SUCCESS;
        response.reuquestTag = requestTag;
        response.code = code;
        send(messenger, response);
    }

    private static void send(Messenger messenger, OMSOAuthResponse response) {
        if (messenger == null) {
            return;
        }
        Message message = Message.obtain();
        message.what = OAUTH_RESULT_MSG_WHAT;
        message.obj = response;

        // A RemoteException is only logged, so the sender never learns whether the result was
        // delivered.
        try {
            messenger.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


}
