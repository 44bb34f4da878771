/*
 * Stands in for the vivo union SDK's response parser (DataParser, also JsonParser there): a JSON body to an entity.
 */
package com.vivo.unionsdk.net;

import android.content.Context;
import org.json.JSONObject;

public abstract class DataParser {
    protected final Context context;
    public DataParser(Context context) { this.context = context; }
    protected abstract ParsedEntity parseData(JSONObject object) throws Exception;
    public ParsedEntity parse(String body) throws Exception { return parseData(new JSONObject(body)); }
}
