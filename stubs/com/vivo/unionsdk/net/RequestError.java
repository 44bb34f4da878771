/*
 * Stands in for the vivo union SDK's request error.
 */
package com.vivo.unionsdk.net;

public class RequestError extends Exception {
    private final int code;
    public RequestError(int code, String message) { super(message); this.code = code; }
    public int getCode() { return code; }
    public String getErrorMessage() { return getMessage(); }
}
