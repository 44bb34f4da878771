/*
 * Stands in for UiError of the QQ open SDK (com.tencent.tauth), an outside service that is not
 * served: the error a QQ sign-in or share ends with.
 */
package com.tencent.tauth;

public class UiError {

    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
