/*
 * Handles plain-text responses. The decoding runs on OMSHttpRequest's worker thread, before the
 * result is posted to the listener.
 */
package com.oppo.oms.net;

import java.nio.charset.Charset;

/**
 * 响应体按UTF-8解为字符串
 */
public class OMSStringRequest extends OMSHttpRequest<String> {

    public OMSStringRequest(String url, OMSHttpResponse.ResponseListener<String> listener) {
        super(url, listener);
    }

    @Override
    protected String parseNetworkResponse(byte[] data) {
        return new String(data, Charset.forName("UTF-8"));
    }
}
