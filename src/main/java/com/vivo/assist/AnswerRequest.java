/*
 * Parses a server JSON reply into a ParsedEntity whose data is the reply's "msg" string. A
 * callback such as BindRequestCallback casts that data back to String for display.
 */
package com.vivo.assist;

import android.content.Context;

import com.vivo.unionsdk.JsonUtils;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.ParsedEntity;

import org.json.JSONObject;

final class AnswerRequest extends DataParser {
    final PersonalInfoView owner;

    AnswerRequest(PersonalInfoView owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected final ParsedEntity parseData(JSONObject object) {
        ParsedEntity resp = new ParsedEntity();
        String msg = JsonUtils.getString(object, "msg");
        resp.setData(msg);
        return resp;
    }
}
