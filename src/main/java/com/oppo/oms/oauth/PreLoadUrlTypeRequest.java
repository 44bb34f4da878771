/*
 * Requests the authorization decision from the server, putting the account session token, client
 * id, scope and prompt in the query string. It parses the payload into the decision URI and
 * process session id. parserData receives the response's data text and delegates to
 * PreLoadUrlResponse.parse.
 */
package com.oppo.oms.oauth;

import android.text.TextUtils;

import com.lanmera.app.AppConfig;
import com.oppo.oms.net.OMSHttpRequest;
import com.oppo.oms.net.OMSHttpResponse;
import com.oppo.oms.net.commontype.CommonResponse;
import com.oppo.oms.net.commontype.CommonResponseRequest;
import com.oppo.oms.utils.OMSUtils;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class PreLoadUrlTypeRequest extends CommonResponseRequest<PreLoadUrlTypeRequest.PreLoadUrlResponse> {

    PreLoadUrlTypeRequest(String sessionToken, String clientId, String scope, String prompt,
            OMSHttpResponse.ResponseListener<CommonResponse<PreLoadUrlResponse>> listener) {
        super(buildUrl(sessionToken, clientId, scope, prompt), listener);
        HashMap<String, String> map = new HashMap<>();
        // Only a form-encoded content type header is set; every parameter travels in the URL
        // itself.
        map.put(OMSHttpRequest.Headers.HEAD_KEY_CONTENT_TYPE, "application/x-www-form-urlencoded;charset=UTF-8");
        setHeader(map);
    }

    @Override
    public PreLoadUrlResponse parserData(String json) {
        return PreLoadUrlResponse.parse(json);
    }


    public static String buildUrl(String sessionToken, String clientId, String scope, String prompt) {
        // Each value is URL-encoded with the platform default charset; for example, a scope of "a
        // b" is sent as a+b.
        String urlStr = AppConfig.getBaseUrl() + "/oauth/api"
                + "/oauth2/mobile/app/v1.0/authorize?authentication_scheme=session_token&authentication_token="
                + URLEncoder.encode(sessionToken) + "&client_id=" + URLEncoder.encode(String.valueOf(clientId))
                + "&scope=" + URLEncoder.encode(String.valueOf(scope))
                + "&response_type=code&prompt=" + URLEncoder.encode(String.valueOf(prompt));
        return urlStr;
    }

    static class PreLoadUrlResponse {

        String decisionUri;
        String processSessionId;

        static PreLoadUrlResponse parse(String json) {
            // Returns null for empty text or invalid JSON. Otherwise it returns a response whose
            // two fields hold whatever getjsonString reads for each key.
            PreLoadUrlResponse response = null;
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject jasonObject = new JSONObject(json);

                    response = new PreLoadUrlResponse();

                    response.decisionUri = OMSUtils.getjsonString(jasonObject, "decisionUri");
                    response.processSessionId = OMSUtils.getjsonString(jasonObject, "processSessionId");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return response;
        }

    }
}
