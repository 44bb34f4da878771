/*
 * For each response, builds a new anonymous CommonResponse whose parserData forwards to this
 * request's parserData, then has it parse the raw bytes. Subclasses therefore write only the
 * parsing of the "data" payload.
 */
package com.oppo.oms.net.commontype;

import com.oppo.oms.net.OMSHttpRequest;
import com.oppo.oms.net.OMSHttpResponse;

/**
 * 响应为 {"success","error","data"} 信封的请求；子类在 parserData 中把 "data" 解析为 T
 */
public abstract class CommonResponseRequest<T> extends OMSHttpRequest<CommonResponse<T>> {

    public CommonResponseRequest(String url, OMSHttpResponse.ResponseListener<CommonResponse<T>> listener) {
        super(url, listener);
    }

    public abstract T parserData(String json);

    @Override
    protected CommonResponse<T> parseNetworkResponse(byte[] data) {
        return new CommonResponse<T>() {
            @Override
            protected T parserData(String dataJson) {
                return CommonResponseRequest.this.parserData(dataJson);
            }
        }.parseNetworkResponse(data);
    }
}
