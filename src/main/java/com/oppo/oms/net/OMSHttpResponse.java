/*
 * Carries request outcomes: a listener with success and error callbacks, and an Exception subclass
 * that adds the HTTP status code to the message.
 */
package com.oppo.oms.net;

/**
 * 请求结果的回调与错误
 */
public class OMSHttpResponse {

    /**
     * 回调都在主线程
     */
    public interface ResponseListener<T> {
        void onSuccess(T data);

        void onError(OMSHttpError error);
    }

    /**
     * responseCode 为服务器给出的http状态码；网络异常等没有状态码时为 -1
     */
    public static class OMSHttpError extends Exception {
        private final int responseCode;

        public OMSHttpError(int responseCode, String message) {
            super(message);
            this.responseCode = responseCode;
        }

        public int getResponseCode() {
            return responseCode;
        }
    }
}
