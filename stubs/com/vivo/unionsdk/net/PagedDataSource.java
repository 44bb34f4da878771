/*
 * Stands in for the vivo union SDK's source of a paged list.
 */
package com.vivo.unionsdk.net;

import java.util.HashMap;

public interface PagedDataSource extends RequestCallback {
    void requestData(HashMap params);
}
