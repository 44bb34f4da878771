/*
 * Stands in for the vivo union SDK's recharge parameters.
 */
package com.vivo.unionsdk.pay;

import java.util.HashMap;
import java.util.Map;

public final class RechargeParams {
    private final HashMap map = new HashMap();

    public RechargeParams(String openId, String userName, String token, String appId) {
        map.put("openid", openId);
        map.put("username", userName);
        map.put("vivotoken", token);
        map.put("appId", appId);
    }

    public Map toMap() { return new HashMap(map); }
}
