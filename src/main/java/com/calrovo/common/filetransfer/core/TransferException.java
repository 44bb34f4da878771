/*
 * An exception that carries an integer transfer error code alongside the usual message and cause.
 * The codes are those that UserAgent.describeStatus turns into text.
 */
package com.calrovo.common.filetransfer.core;

public class TransferException extends Exception {
    private static final long serialVersionUID = 9132874965259651453L;

    private final int code;

    public TransferException(int code, String message) {
        super(message);
        this.code = code;
    }

    public TransferException(int code, Throwable e) {
        super(e);
        this.code = code;
    }

    public TransferException(int code, String message, Throwable e) {
        super(message, e);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Always throws and never returns, despite the return type. A status from 400 to 599 becomes
     * the code itself, 300 to 399 becomes 493 and anything else 494; e.g. a 302 throws code 493
     * and a 404 throws 404.
     */
    public static TransferException fromHttpResponse(int statusCode, String version)
            throws TransferException {

        String message = "Unhandled HTTP response: " + statusCode + " " + version;
        if (statusCode >= 400 && statusCode < 600) {
            throw new TransferException(statusCode, message);
        } else if (statusCode >= 300 && statusCode < 400) {
            throw new TransferException(493, message);
        } else {
            throw new TransferException(494, message);
        }
    }
}
