/*
 * Builds a BalanceResult from the balance reply. Success and message are set from every reply,
 * while the balance fields are filled only when a data object is present and otherwise keep their
 * defaults.
 */
package com.vivo.assist.model;

import android.content.Context;

import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.ParsedEntity;

import org.json.JSONObject;

/**
 * Parses the balance response: code 200 is success, "data" holds balance, balanceValue and
 * noPasswordPay; otherwise msg is the reason.
 */
public final class BalanceRequest extends DataParser {

    public BalanceRequest(Context context) {
        super(context);
    }

    @Override
    protected final ParsedEntity parseData(JSONObject object) {
        BalanceResult result = new BalanceResult();
        result.setSuccess(object.optInt("code") == 200);
        result.setMessage(object.optString("msg", null));
        JSONObject data = object.optJSONObject("data");
        if (data != null) {
            // Missing fields default to the string "0", 0.0 and false; the double is narrowed to
            // float.
            result.setBalance(data.optString("balance", "0"));
            result.setBalanceValue((float) data.optDouble("balanceValue", 0));
            result.setNoPasswordPay(data.optBoolean("noPasswordPay"));
        }
        return result;
    }
}
