/*
 * Stands in for the vivo union SDK's request callback (onFailure/onFailed are one method there: onFailed here).
 */
package com.vivo.unionsdk.net;

public interface RequestCallback {
    void onSuccess(ParsedEntity entity);
    void onFailed(RequestError error);
}
