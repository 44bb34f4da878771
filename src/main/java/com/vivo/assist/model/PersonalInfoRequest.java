/*
 * Parses the personal-info reply into a PersonalInfoResult, reading the three text fields of
 * "data" with JsonUtils.getString.
 */
package com.vivo.assist.model;

import android.content.Context;

import com.vivo.unionsdk.JsonUtils;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.ParsedEntity;

import org.json.JSONObject;

/**
 * Parses the personal-info response: nickName, phoneNumber and email of "data".
 */
public final class PersonalInfoRequest extends DataParser {

    public PersonalInfoRequest(Context context) {
        super(context);
    }

    @Override
    protected final ParsedEntity parseData(JSONObject object) {
        // data may be null here; it is passed to JsonUtils.getString as it is, so what a missing
        // object yields depends on that helper.
        JSONObject data = object.optJSONObject("data");
        PersonalInfoResult result = new PersonalInfoResult();
        result.setNickName(JsonUtils.getString(data, "nickName"));
        result.setPhoneNumber(JsonUtils.getString(data, "phoneNumber"));
        result.setEmail(JsonUtils.getString(data, "email"));
        return result;
    }
}
