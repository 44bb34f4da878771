/*
 * Stands in for IUiListener of the QQ open SDK (com.tencent.tauth), an outside sign-in and share
 * service that is not served: how a QQ sign-in or share ends.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
