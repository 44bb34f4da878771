/*
 * Stand-in for com.miui.zeus.utils.http.Response of the Xiaomi ad/Mario SDK utilities (not served):
 * the outcome of Server.connect, a result or an error.
 */
package com.miui.zeus.utils.http;

public class Response<T extends ResponseEntity> {
    public enum Error {
        NONE, NETWORK_ERROR, HTTP_ERROR, PARSE_ERROR, SERVER_ERROR, NO_CONTENT
    }

    private final T mResult;
    private final Error mError;

    private Response(T result, Error error) {
        mResult = result;
        mError = error;
    }

    static <T extends ResponseEntity> Response<T> success(T result) {
        return new Response<>(result, Error.NONE);
    }

    static <T extends ResponseEntity> Response<T> fail(Error error) {
        return new Response<>(null, error);
    }

    public boolean isSuccessful() {
        return mError == Error.NONE;
    }

    public Error getError() {
        return mError;
    }

    public T getResult() {
        return mResult;
    }
}
