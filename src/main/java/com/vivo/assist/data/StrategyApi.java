/*
 * Sends the two guide GET requests and turns their JSON into StrategyItem objects. The list
 * request adds the common parameters, the app version, the tag and a one-based page number, and
 * its parser returns a StrategyListResult. The detail request sends only the id and wraps a single
 * item in a plain ParsedEntity. Both parsers share parseItem, and the results reach the caller's
 * RequestCallback through RequestSender.
 */
package com.vivo.assist.data;

import android.content.Context;

import com.vivo.assist.StrategyItem;
import com.vivo.unionsdk.ParamsHelper;
import com.vivo.unionsdk.UrlConstants;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.ParsedEntity;
import com.vivo.unionsdk.net.RequestCallback;
import com.vivo.unionsdk.net.RequestSender;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Guide requests: a page of a tag's list ({"data":{"items":[...],"hasNext":bool}}) and one item
 * ({"data":{...}}).
 */
public final class StrategyApi {

    private StrategyApi() {
    }

    public static void requestStrategyList(Context context, String pkg, String appParam, String tagId,
                                           int page, RequestCallback callback) {
        HashMap params = new HashMap();
        ParamsHelper.appendCommonParams(context, pkg, params);
        params.put("appVersion", appParam);
        params.put("tag", tagId);
        // The page argument is zero-based but is sent one-based: page 0 requests "1", and page 2
        // requests "3".
        params.put("page", String.valueOf(page + 1));
        RequestSender.sendRequest(context, RequestSender.METHOD_GET, UrlConstants.STRATEGY_LIST_URL, params,
                callback, new DataParser(context) {
                    @Override
                    protected ParsedEntity parseData(JSONObject object) throws Exception {
                        // getJSONObject throws when "data" is missing, which fails the parse; a
                        // missing items array, by contrast, just gives an empty list.
                        JSONObject data = object.getJSONObject("data");
                        JSONArray array = data.optJSONArray("items");
                        ArrayList items = new ArrayList();
                        for (int i = 0; array != null && i < array.length(); i++) {
                            items.add(parseItem(array.getJSONObject(i)));
                        }
                        StrategyListResult result = new StrategyListResult();
                        result.setItems(items);
                        // optBoolean gives false when hasNext is absent, so the result then
                        // reports no further pages.
                        result.setHasMore(data.optBoolean("hasNext"));
                        return result;
                    }
                });
    }

    public static void requestStrategyDetail(Context context, long id, RequestCallback callback) {
        HashMap params = new HashMap();
        params.put("id", String.valueOf(id));
        RequestSender.sendRequest(context, RequestSender.METHOD_GET, UrlConstants.STRATEGY_DETAIL_URL, params,
                callback, new DataParser(context) {
                    @Override
                    protected ParsedEntity parseData(JSONObject object) throws Exception {
                        ParsedEntity entity = new ParsedEntity();
                        // A missing data object gives an entity with null data rather than an
                        // error.
                        JSONObject data = object.optJSONObject("data");
                        entity.setData(data == null ? null : parseItem(data));
                        return entity;
                    }
                });
    }

    static StrategyItem parseItem(JSONObject o) {
        StrategyItem item = new StrategyItem();
        // Missing fields give id 0 and empty title and summary strings, while content uses a null
        // default so that a missing body stays null.
        item.setId(o.optLong("id"));
        item.setTitle(o.optString("title"));
        item.setSummary(o.optString("summary"));
        item.setContent(o.optString("content", null));
        return item;
    }
}
