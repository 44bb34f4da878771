/*
 * Builds analytics payloads as Gson JSON objects and queues them with the statistics SDK's
 * StatManager. Every report method starts from buildBaseParams (app and device fields under
 * "request") and buildVisitParams (time, IP, location, network). It then adds its own
 * type-specific fields to the visit object, wraps that visit as the single element of an "events"
 * array and passes the whole object to send. Field names go through mapKey, which swaps known
 * names for the short codes set up in initKeyMap. init must run before any report, and
 * buildBatchRequest later merges queued single-event payloads into one request.
 */
package com.lanmera.statistic;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanmera.account.AccountManager2;
import com.lanmera.app.ChannelInfo;
import com.lanmera.app.XgameApplication;
import com.lanmera.common.util.DeviceUtils;
import com.lanmera.common.util.LocationUtils;
import com.lanmera.common.util.NetworkUtils;
import com.lanmera.common.util.PackageUtils;
import com.lanmera.statistic.event.StatisticEvent;
import com.lanmera.statistic.event.StatisticRecord;
import com.xiaomi.statistic.sdk.StatEvent;
import com.xiaomi.statistic.sdk.StatManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import okhttp3.OkHttpClient;

public class StatisticReporter {

    /**
     * Static state filled by init; before init, keyMap is null, so the first mapKey call in any
     * report throws NullPointerException.
     */
    private static Context context;
    private static OkHttpClient httpClient;
    private static HashMap<String, String> keyMap;
    private static Random random;

    /**
     * Stores the context and creates the random source used by newPrimaryKey, then fills keyMap;
     * calling it again replaces these fields.
     */
    public static void init(Context context) {
        StatisticReporter.context = context;
        httpClient = new OkHttpClient();
        random = new Random();

        initKeyMap();
    }

    /**
     * Maps field names to the short codes sent in reports.
     */
    private static void initKeyMap() {
        // Only names listed here are shortened; any other name, such as "events", passes through
        // mapKey unchanged.
        keyMap = new HashMap<>();
        keyMap.put("app_id", "1");
        keyMap.put("user_id", "2");
        keyMap.put("device_id", "3");
        keyMap.put("model", "9");
        keyMap.put("version", "5");
        keyMap.put("bag", "6");
        keyMap.put("d_channel", "37");
        keyMap.put("system_version", "38");
        keyMap.put("telecoms", "13");
        keyMap.put("platform", "8");
        keyMap.put("visitTime", "31");
        keyMap.put("ip", "17");
        // The spelling must match the lookup in buildVisitParams exactly, or mapKey would send the
        // long name instead of "18".
        keyMap.put("longtitude", "18");
        keyMap.put("latitude", "19");
        keyMap.put("network", "12");
        keyMap.put("primary_key", "-1");
        keyMap.put("type", "21");
        keyMap.put("url_title", "23");
        keyMap.put("url", "22");
        keyMap.put("VisitType", "35");
        keyMap.put("ext", "20");
        keyMap.put("event", "28");
        keyMap.put("reachitems", "27");
        keyMap.put("subtype", "101");
        keyMap.put("stock_id", "102");
        keyMap.put("stock_name", "103");
        keyMap.put("stock_type", "104");
        keyMap.put("page", "106");
        keyMap.put("section", "107");
        keyMap.put("position", "109");
        keyMap.put("action_path", "201");
        keyMap.put("action_type", "202");
        keyMap.put("action_name", "203");
        keyMap.put("action_value", "205");
    }

    /**
     * Returns the code for a known name, else the name itself: "page" becomes "106", while
     * "events" has no entry and stays "events".
     */
    private static String mapKey(String k) {
        String v = keyMap.get(k);
        if (!TextUtils.isEmpty(v)) {
            return v;
        }

        return k;
    }


    /**
     * Returns a new object on each call, shaped {"request": {...}}; the inner key stays literal
     * and unmapped so that callers can find it with getAsJsonObject("request") and add their
     * events array there.
     */
    public static JsonObject buildBaseParams() {
        JsonObject params = new JsonObject();
        JsonObject request = new JsonObject();
        request.addProperty(mapKey("app_id"), "YOUR_APP_ID");
        // The numeric user id is sent as text, like every other field here.
        request.addProperty(mapKey("user_id"), Long.toString(AccountManager2.getInstance().getUserId()));
        request.addProperty(mapKey("device_id"), DeviceUtils.getHashedDeviceId(context));
        request.addProperty(mapKey("model"), DeviceUtils.getDeviceModel());
        request.addProperty(mapKey("version"), PackageUtils.getAppVersionName(context));
        request.addProperty(mapKey("bag"), context.getPackageName());
        request.addProperty(mapKey("d_channel"), ChannelInfo.getChannel());
        request.addProperty(mapKey("system_version"), osVersion());
        request.addProperty(mapKey("telecoms"), NetworkUtils.getTelecomOperator(context));
        request.addProperty(mapKey("platform"), "Android");
        params.add("request", request);
        return params;
    }

    /**
     * The timestamp is taken when the event is built, so a later batch keeps each event's own
     * report time.
     */
    public static JsonObject buildVisitParams() {
        JsonObject visit = new JsonObject();
        visit.addProperty(mapKey("visitTime"), Long.toString(System.currentTimeMillis()));
        visit.addProperty(mapKey("ip"), NetworkUtils.getIpAddress());

        // With no location the two coordinate fields are omitted; Locale.US keeps a dot separator
        // on any device locale, e.g. a longitude of 116.397128 is sent as "116.39713".
        Location location = LocationUtils.getLocation();
        if (null != location) {
            visit.addProperty(mapKey("longtitude"), String.format(Locale.US, "%.5f", location.getLongitude()));
            visit.addProperty(mapKey("latitude"), String.format(Locale.US, "%.5f", location.getLatitude()));
        }
        visit.addProperty(mapKey("network"), networkType(context));

        return visit;
    }

    /**
     * Null events are ignored; otherwise the event becomes a page view with its title, visit type
     * and ext map.
     */
    public static void reportEvent(StatisticEvent event) {
        if (null != event) {
            reportPageView(event.getTitle()
                    , event.getVisitType(), event.getExt());
        }
    }

    public static void reportPageView(String page, String visitType
            , Map<String, String> ext) {
        JsonObject params = buildBaseParams();

        JsonObject visit = buildVisitParams();
        // Each event gets a fresh primary key, so two reports of the same page remain distinct
        // records.
        visit.addProperty(mapKey("primary_key"), newPrimaryKey());
        visit.addProperty(mapKey("type"), "PV");
        visit.addProperty(mapKey("url_title"), page);
        visit.addProperty(mapKey("VisitType"), visitType);
        // Extras are serialized to a JSON string and stored as one string property, not as a
        // nested object; a null or empty map adds nothing.
        if (null != ext && !ext.isEmpty()) {
            JsonObject extJo = mapToJson(ext);
            visit.addProperty(mapKey("ext"), extJo.toString());
        }

        JsonArray events = new JsonArray();
        events.add(visit);

        // buildBatchRequest reads the literal "events" key, so the two stay in step only while
        // "events" has no keyMap entry.
        params.getAsJsonObject("request").add(mapKey("events"), events);
        send(params);
    }

    // reachitems
    public static void reportRecord(StatisticRecord record) {
        // Forwards the record as a click, passing its position through to the position check
        // below.
        reportClickWithPosition(record.subtype, record.stockId, record.stockName, record.stockType
                , record.page, record.section, record.ext, record.position);
    }

    public static void reportClick(String subtype, String stock_id, String stock_name
            , String stock_type, String page
            , String section, Map<String, String> ext) {
        // The -1 position fails the position > 0 check, so no position field is sent.
        reportClickWithPosition(subtype, stock_id, stock_name, stock_type, page, section, ext, -1);
    }

    /**
     * Click report: type "CLICK" on the visit plus a one-element reachitems array describing the
     * clicked item.
     */
    public static void reportClickWithPosition(String subtype, String stock_id, String stock_name
            , String stock_type, String page
            , String section, Map<String, String> ext, int position) {
        JsonObject params = buildBaseParams();

        JsonObject visit = buildVisitParams();
        visit.addProperty(mapKey("primary_key"), newPrimaryKey());
        visit.addProperty(mapKey("type"), "CLICK");

        if (null != ext && !ext.isEmpty()) {
            JsonObject extJo = mapToJson(ext);
            visit.addProperty(mapKey("ext"), extJo.toString());
        }

        JsonArray iarray = new JsonArray();
        JsonObject oo = new JsonObject();
        // A null or empty subtype falls back to "CLICK", so the item always carries a subtype.
        if (TextUtils.isEmpty(subtype)) {
            oo.addProperty(mapKey("subtype"), "CLICK");
        } else {
            oo.addProperty(mapKey("subtype"), subtype);
        }
        oo.addProperty(mapKey("stock_id"), stock_id);
        oo.addProperty(mapKey("stock_name"), stock_name);
        oo.addProperty(mapKey("stock_type"), stock_type);
        oo.addProperty(mapKey("page"), page);
        oo.addProperty(mapKey("section"), section);
        // Only positive positions are sent; 0 and -1 both omit the field, so a position must be at
        // least 1 to appear.
        if (position > 0) {
            oo.addProperty(mapKey("position"), position);
        }
        iarray.add(oo);
        visit.add(mapKey("reachitems"), iarray);

        JsonArray events = new JsonArray();
        events.add(visit);

        params.getAsJsonObject("request").add(mapKey("events"), events);
        send(params);
    }

    /**
     * Builds the same payload as reportClickWithPosition, but the item also carries a url and
     * never a position.
     */
    public static void reportClickWithUrl(String subtype, String stock_id, String stock_name
            , String stock_type, String url, String page
            , String section, Map<String, String> ext) {
        JsonObject params = buildBaseParams();

        JsonObject visit = buildVisitParams();
        visit.addProperty(mapKey("primary_key"), newPrimaryKey());
        visit.addProperty(mapKey("type"), "CLICK");

        if (null != ext && !ext.isEmpty()) {
            JsonObject extJo = mapToJson(ext);
            visit.addProperty(mapKey("ext"), extJo.toString());
        }

        JsonArray iarray = new JsonArray();
        JsonObject oo = new JsonObject();
        if (TextUtils.isEmpty(subtype)) {
            oo.addProperty(mapKey("subtype"), "CLICK");
        } else {
            oo.addProperty(mapKey("subtype"), subtype);
        }
        oo.addProperty(mapKey("stock_id"), stock_id);
        oo.addProperty(mapKey("stock_name"), stock_name);
        oo.addProperty(mapKey("stock_type"), stock_type);
        oo.addProperty(mapKey("page"), page);
        oo.addProperty(mapKey("section"), section);
        oo.addProperty(mapKey("url"), url);
        iarray.add(oo);
        visit.add(mapKey("reachitems"), iarray);

        JsonArray events = new JsonArray();
        events.add(visit);

        params.getAsJsonObject("request").add(mapKey("events"), events);
        send(params);
    }

    public static void reportExposeRecord(StatisticRecord record) {
        // Forwards every record field, including url and position, to reportExpose.
        reportExpose(record.subtype, record.stockId, record.stockName, record.stockType
                , record.url, record.page, record.section, record.ext, record.position);
    }

    // EXPOSE
    public static void reportExpose(String subtype, String stock_id, String stock_name
            , String stock_type, String url, String page
            , String section, Map<String, String> ext, int position) {
        // Built like a click, but with type "EXPOSE", an "EXPOSE" default subtype, and both url
        // and position on the item.
        JsonObject params = buildBaseParams();

        JsonObject visit = buildVisitParams();
        visit.addProperty(mapKey("primary_key"), newPrimaryKey());
        visit.addProperty(mapKey("type"), "EXPOSE");

        if (null != ext && !ext.isEmpty()) {
            JsonObject extJo = mapToJson(ext);
            visit.addProperty(mapKey("ext"), extJo.toString());
        }

        JsonArray iarray = new JsonArray();
        JsonObject oo = new JsonObject();
        if (TextUtils.isEmpty(subtype)) {
            oo.addProperty(mapKey("subtype"), "EXPOSE");
        } else {
            oo.addProperty(mapKey("subtype"), subtype);
        }
        oo.addProperty(mapKey("stock_id"), stock_id);
        oo.addProperty(mapKey("stock_name"), stock_name);
        oo.addProperty(mapKey("stock_type"), stock_type);
        oo.addProperty(mapKey("page"), page);
        oo.addProperty(mapKey("section"), section);
        oo.addProperty(mapKey("url"), url);

        if (position > 0) {
            oo.addProperty(mapKey("position"), position);
        }

        iarray.add(oo);
        visit.add(mapKey("reachitems"), iarray);

        JsonArray events = new JsonArray();
        events.add(visit);

        params.getAsJsonObject("request").add(mapKey("events"), events);
        send(params);
    }

    // DIY
    public static void reportDiy(String path, String type, String action, Map<String, String> ext) {
        // The empty value fails the isEmpty check in the full overload, so no action_value field
        // is sent.
        reportDiy("", path, type, action, ext);
    }

    /**
     * Custom action report: type "DIY" with, instead of reachitems, a single event object holding
     * path, type, name and an optional value.
     */
    public static void reportDiy(String value, String path, String type, String action, Map<String, String> ext) {
        JsonObject params = buildBaseParams();

        JsonObject visit = buildVisitParams();
        visit.addProperty(mapKey("primary_key"), newPrimaryKey());
        visit.addProperty(mapKey("type"), "DIY");

        JsonObject event = new JsonObject();
        event.addProperty(mapKey("action_path"), path);
        event.addProperty(mapKey("action_type"), type);
        event.addProperty(mapKey("action_name"), action);
        if (!TextUtils.isEmpty(value)) {
            event.addProperty(mapKey("action_value"), value);
        }

        visit.add(mapKey("event"), event);

        if (null != ext && !ext.isEmpty()) {
            JsonObject extJo = mapToJson(ext);
            visit.addProperty(mapKey("ext"), extJo.toString());
        }

        JsonArray events = new JsonArray();
        events.add(visit);

        params.getAsJsonObject("request").add(mapKey("events"), events);
        send(params);
    }

    private static void send(JsonObject params) {
        // Each report is queued as its own StatEvent whose content is the full serialized request;
        // buildBatchRequest expects content of exactly this shape.
        StatEvent stat_event = new StatEvent(params.toString());
        StatManager.getInstance(XgameApplication.getInstance()).addEvent(stat_event); //获取Application Context实例
    }

    /**
     * Copies entries into a flat JSON object of string values in the map's iteration order; an
     * empty map gives {}.
     */
    public static JsonObject mapToJson(Map<String, String> map) {
        JsonObject jo = new JsonObject();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            jo.addProperty(entry.getKey(), entry.getValue());
        }

        return jo;
    }

    private static String newPrimaryKey() {
        // Concatenates user id, current millis and a suffix: nextInt(90) gives 0..89, and adding
        // 10 keeps the suffix exactly two digits, e.g. user 42 with a draw of 27 yields "42" +
        // millis + "37".
        return "" + AccountManager2.getInstance().getUserId() + System.currentTimeMillis() + (10 + random.nextInt(90));
    }

    private static String networkType(Context context) {
        // Codes outside 0..5, including negatives, keep this "other" default.
        String network = "other";
        int networkType = NetworkUtils.getNetworkType(context);
        if (networkType == 1) {
            network = "2g";
        } else if (networkType == 2) {
            network = "3g";
        } else if (networkType == 3) {
            network = "4g";
        } else if (networkType == 4) {
            network = "mobile";
        } else if (networkType == 0) {
            network = "wifi";
        } else if (networkType == 5) {
            network = "none";
        }

        return network;
    }

    private static String osVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * Starts from fresh base params and appends the first event of each payload in list order, so
     * the base fields reflect the state at batch time and each stored request header is dropped;
     * an empty list yields an empty events array.
     */
    public static String buildBatchRequest(ArrayList<StatEvent> events) {
        JsonObject jsonRequest = buildBaseParams();

        JsonArray array = new JsonArray();
        // The array is attached before it is filled; the object holds this same array, so later
        // adds appear in the output.
        jsonRequest.getAsJsonObject("request").add("events", array);

        for (int i = 0; i < events.size(); ++i) {
            // Content that fails to parse or lacks request.events throws, and that event is
            // skipped silently, so the result can hold fewer events than the input.
            try {
                JsonParser parser = new JsonParser();
                JsonObject o = parser.parse(events.get(i).getContent()).getAsJsonObject();
                // Only element 0 is read, matching send's one-event payloads.
                array.add(o.getAsJsonObject("request").getAsJsonArray("events").get(0));
            } catch (Exception ex) {

            }
        }

        return jsonRequest.toString();
    }
}
