/*
 * Parses the real-name response JSON into a RealNameInfo holding the "realName" and "idCard"
 * strings, read through JsonUtils. PersonalHeaderPresenter pairs it with RealNameCallback, which
 * casts the result back.
 */
package com.vivo.assist;

import android.content.Context;

import com.vivo.sdkplugin.payment.entity.RealNameInfo;
import com.vivo.unionsdk.JsonUtils;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.ParsedEntity;

import org.json.JSONObject;

final class RealNameRequest extends DataParser {

    final PersonalHeaderPresenter presenter;

    RealNameRequest(PersonalHeaderPresenter personalheaderpresenter, Context context) {
        super(context);
        presenter = personalheaderpresenter;
    }

    /**
     * Only these two keys are read; other fields in the object are not used.
     */
    protected ParsedEntity parseData(JSONObject jsonobject) {
        RealNameInfo info = new RealNameInfo();
        info.setRealName(JsonUtils.getString(jsonobject, "realName"));
        info.setIdCard(JsonUtils.getString(jsonobject, "idCard"));
        return info;
    }
}
