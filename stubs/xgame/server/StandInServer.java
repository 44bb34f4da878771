/*
 * Stand-in for the app's own server (a game's server, which cannot be had): the REST API under
 * AppConfig.getBaseUrl() that the app's Retrofit interfaces call, the statistics upload
 * "track/data", the Mario task-centre calls, and the battle websocket at "/ws" (BattleSocket).
 * Built on okhttp's MockWebServer. Answers are computed from what each request sends and from
 * data.json beside this file; what is posted is kept in memory. REST answers come in the envelope
 * {"code":200,"msg":"ok","data":...}; a failure carries another code and a message.
 *
 * Start: StandInServer.start() (a free port on 127.0.0.1), then useAsAppServer() sets the system
 * properties xgame.base_url and xgame.ws_url; or run main with a port (default 8080).
 * Add an endpoint: one on(...) line in routes() and a method taking a Req.
 */
package xgame.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class StandInServer extends Dispatcher {

    /** Codes com.lanmera.account.LoginErrorHandler treats as "log in again". */
    public static final int TOKEN_EMPTY = 60000, TOKEN_INVALID = 60001;
    public static final int BAD_PHONE = 40001, BAD_CODE = 40002, NOT_ENOUGH = 40003, USED_UP = 40004,
            NOT_FOUND = 40400, BAD_REQUEST = 40000;

    static final Gson GSON = new Gson();
    /** Held here: java.util.logging keeps loggers weakly, and a collected one forgets its level. */
    private static final Logger MOCK_LOG = Logger.getLogger(MockWebServer.class.getName());

    private final MockWebServer server = new MockWebServer();
    private final Map<String, Handler> routes = new HashMap<>();
    private final BattleSocket sockets = new BattleSocket(this);
    final BattleEndpoints battles = new BattleEndpoints(this);
    JsonObject data;
    /** Accounts by user id; tokens maps every token, sign and ad token to its user id. */
    final Map<Long, Account> accounts = new ConcurrentHashMap<>();
    final Map<String, Long> tokens = new ConcurrentHashMap<>();
    final Map<Integer, Map<Long, Integer>> roundScores = new HashMap<>();
    final Map<String, String> pushIds = new HashMap<>();
    final List<String> events = new ArrayList<>();
    final List<JsonObject> feedback = new ArrayList<>();
    /** Uploaded avatars by the path they are served at ("avatar/<n>.png"). */
    final Map<String, byte[]> avatars = new ConcurrentHashMap<>();
    private byte[] webViewPackage;
    private long nextId = 20001;
    private int seq;

    public interface Handler {
        Object answer(Req r) throws Exception;
    }

    /** A failure the app handles: the envelope gets this code and message (and data, if any). */
    public static class Fail extends RuntimeException {
        final int code;
        final Object data;

        public Fail(int code, String msg) {
            this(code, msg, null);
        }

        public Fail(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        on("GET", "settings", r -> data.get("settings"));
        // HomeApi
        on("GET", "dialog", r -> data.get("dialogs"));
        on("GET", "dialog/award", this::newbieAward);
        on("GET", "home/summary", this::summary);
        on("GET", "record/battle", this::battleRecords);
        on("GET", "bubble/getBubbles", r -> obj("bubbles", data.get("bubbles")));
        on("GET", "home/maindata", this::tabPage);
        on("GET", "home/dynamicdata", this::tabPage);
        on("GET", "home/notification", r -> obj("notifications", data.get("notifications")));
        on("GET", "quickapp/home/main", this::homeMain);
        on("GET", "quickapp/home/rank", this::homeRank);
        on("GET", "coinpage/main", this::coinPage);
        on("GET", "ads/viewFinish", this::adViewed);
        on("GET", "coinpage/share/getReward", this::shareReward);
        // personal centre (PersonalApi)
        on("GET", "user/profile", this::userProfile);
        on("GET", "user/battleInfo", this::battleInfo);
        on("GET", "user/cashBill", this::cashBill);
        on("POST", "task/receiveReward", this::receiveReward);
        on("POST", "user/feedback", this::postFeedback);
        // InviteApi, RelationApi (friends)
        on("GET", "invite/search", this::searchUser);
        on("GET", "invite/userDetail", r -> invitedUser(r.user(), other(r.p("accountId"))));
        on("POST", "relation/request", this::relationRequest);
        on("POST", "relation/confirm", this::relationConfirm);
        on("POST", "relation/cancel", this::relationCancel);
        // GamesApi
        on("GET", "quickapp/home/category", r -> wrap2(data.get("categories")));
        on("GET", "quickapp/home/categoryGames", this::categoryGames);
        // ChampionshipApi
        on("GET", "championships/detail", this::champDetail);
        on("GET", "championships/rankList", this::champRanks);
        on("GET", "championships/roundsInfo", r -> obj("todayRounds", rounds(r.l("time", now()))));
        on("GET", "championships/buyTicket", this::buyTicket);
        on("GET", "championships/battle", this::champBattle);
        on("GET", "championships/myRank", this::champMyRank);
        // BattleRecordApi
        on("GET", "rankReward/grandPrix", this::grandPrix);
        // BattleApi (BattleEndpoints)
        battles.routes();
        // AdsService
        on("GET", "v1/advertise/priority", this::adsPriority);
        // An advertiser of data "ads.trackIds" has its placement there (the Unity placement the stand-in shows)
        on("GET", "v1/advertise/trackId", r -> obj("trackId", ads().getAsJsonObject("trackIds").has(r.p("advertiser"))
                ? ads().getAsJsonObject("trackIds").get(r.p("advertiser")) : r.p("advertiser") + "-" + r.p("placementId") + "-" + (++seq)));
        on("GET", "v1/advertise/placementId", r -> obj("IMPEL", ads().get("placementId")));
        on("GET", "v1/advertise/default/fetch", r -> obj("conf", ads().get("conf"), "ad", ads().get("ad")));
        // StatisticApi, WChatOpenIdApi, PushRegisterApi, MiWebViewApi
        on("GET", "task/share", this::taskShare);
        // asked before any login: 1 (retrievable) unless a signed-in caller's account has an id
        on("GET", "login/openidStatus/query", r -> obj("openidSts",
                r.userOrNull() != null && r.userOrNull().user.has("wxOpenid") ? 2 : 1));
        on("GET", "login/openid/update", this::updateOpenId);
        on("POST", "register/push", this::pushRegister);
        on("GET", "miWebView/get_miwebview", this::webViewModel);
        on("GET", "miwebview/package.zip", r -> new MockResponse().setBody(new Buffer().write(webViewPackage)));
        // statistics upload (com.lanmera.statistic.EventUploader)
        on("POST", "track/data", this::trackData);
        // Mario task centre (com.miui.zeus.mario.sdk.http.MarioInfoServer): not enveloped
        on("POST", "mario/goldCoin", r -> mario(r, a -> obj("coin", a.coin())));
        on("POST", "mario/goldCoinRecord", r -> mario(r, a -> GSON.toJsonTree(a.coinLog)));
        on("POST", "mario/centerInfo", r -> mario(r, a -> obj("coin", a.coin(), "tasks", tasks(a))));
        on("POST", "mario/receiveReward", r -> mario(r, a -> claimTask(a, r.i("taskId", 0))));
        // AccountApi (the interface comes later; it must use these paths)
        on("*", "login/verifyCode", this::verifyCode);
        on("*", "login/phone", this::phoneLogin);
        on("*", "login/bindPhone", this::bindPhone);
        on("*", "login/third", this::thirdLogin);
        on("*", "login/third/bind", this::thirdBind);
        on("*", "login/refreshToken", r -> loginResult(r.user(), false));
        on("*", "user/info", this::pullUserInfo);
        on("*", "user/modify", r -> obj("code", 0, "errmsg", "ok", "user", edit(r.user(), r).user));
        on("*", "user/complete", r -> obj("code", 0, "errmsg", "ok", "user", edit(r.user(), r).user));
        on("*", "user/avatar", this::uploadAvatar);
        on("GET", "avatar/*", r -> avatars.containsKey(r.path) ? new MockResponse().setHeader("Content-Type", "image/png")
                .setBody(new Buffer().write(avatars.get(r.path))) : new MockResponse().setResponseCode(404));
        // OPPO account OAuth (com.oppo.oms): the authorize step, answered in its own envelope
        on("GET", "oauth/api/oauth2/mobile/app/v1.0/authorize", this::oppoAuthorize);
        // files the data names: images, pages, game pages; the act/ pages the app opens
        on("GET", "static/*", r -> new MockResponse().setHeader("Content-Type", "image/png")
                .setBody(new Buffer().write(Base64.getDecoder().decode(PNG))));
        on("*", "pages/*", this::page);
        on("*", "act/*", this::page);
        on("*", "games/*", this::page);
        on("*", "mario/*", this::page);
        // game resource zips (preload/<gameId>.zip, Range answered with 206) and the config that
        // names them, as com.lanmera.base.RemoteConfig.fetchConfig reads it
        on("GET", "preload/*", this::preloadZip);
        on("GET", "preload/config", r -> configOfZips());
        // vivo assistant (com.vivo.assist): the vendor SDK's personal centre, account checks and game
        // guides, at the paths of com.vivo.unionsdk.UrlConstants
        on("POST", "vivo/personal/info", this::vivoInfo);
        on("POST", "vivo/personal/balance", this::vivoBalance);
        on("POST", "vivo/personal/realname", this::vivoRealName);
        on("POST", "vivo/account/verify/password", this::vivoVerifyPassword);
        on("POST", "vivo/account/verify/answer", this::vivoVerifyAnswer);
        on("GET", "vivo/strategy/list", this::strategyList);
        on("GET", "vivo/strategy/detail", this::strategyDetail);
    }

    /** Adds an endpoint; method "*" takes any method, a path ending in "/*" any path below it. */
    public void on(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    // ---------------------------------------------------------------- start, stop

    public static StandInServer start() {
        return start(0);
    }

    public static StandInServer start(int port) {
        try {
            MOCK_LOG.setLevel(Level.WARNING);
            StandInServer s = new StandInServer();
            s.server.setDispatcher(s);
            s.server.start(InetAddress.getByName("127.0.0.1"), port);
            s.load();
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /** Base URL, ending with "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    public String wsUrl() {
        return "ws://127.0.0.1:" + server.getPort() + "/ws";
    }

    /** Points the app at this server (the settings AppConfig reads). */
    public StandInServer useAsAppServer() {
        System.setProperty("xgame.base_url", url());
        System.setProperty("xgame.ws_url", wsUrl());
        return this;
    }

    /** Push registration ids bound by register/push, with their user ids. */
    public Map<String, String> pushIds() {
        return pushIds;
    }

    /** The statistics events uploaded to track/data, decoded, oldest first. */
    public List<String> events() {
        return events;
    }

    /** What user/feedback received: userId, content, contacts; oldest first. */
    public List<JsonObject> feedback() {
        return feedback;
    }

    public void shutdown() {
        try {
            server.shutdown();
        } catch (Exception ignored) {
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server at " + s.url() + " and " + s.wsUrl());
        Thread.currentThread().join();
    }

    private void load() throws Exception {
        try (InputStreamReader in = new InputStreamReader(
                StandInServer.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
            StringBuilder text = new StringBuilder();
            char[] buf = new char[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                text.append(buf, 0, n);
            }
            data = new JsonParser().parse(text.toString().replace("{base}", url()).replace("{ws}", wsUrl()))
                    .getAsJsonObject();
        }
        for (JsonElement u : data.getAsJsonArray("users")) {
            account(u.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : data.getAsJsonArray("records")) {
            JsonObject rec = e.getAsJsonObject();
            addRecord(num(rec, "userId"), num(rec, "otherUserId"), (int) num(rec, "gameId"),
                    (int) num(rec, "messageDetailType"), now() - num(rec, "ago"));
        }
        for (JsonElement e : data.getAsJsonArray("prizes")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            Account a = accounts.get(num(p, "userId"));
            if (a != null) {
                p.addProperty("time", now() - num(p, "ago"));
                a.prizes.add(p);
            }
        }
        for (JsonElement e : data.getAsJsonArray("rooms")) {
            JsonObject room = e.getAsJsonObject();
            for (JsonElement uid : room.getAsJsonArray("players")) {
                sockets.seat(room.get("roomId").getAsString(), uid.getAsLong());
            }
        }
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("webview/version.txt"));
            out.write(data.getAsJsonObject("webView").get("version").getAsString().getBytes(StandardCharsets.UTF_8));
        }
        webViewPackage = zip.toByteArray();
        routes();
    }

    // ---------------------------------------------------------------- dispatch

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        Req r = new Req(request);
        if (r.path.equals("ws")) {
            return new MockResponse().withWebSocketUpgrade(sockets.listener());
        }
        Handler h = routes.get(r.method + " " + r.path);
        if (h == null) {
            h = routes.get("* " + r.path);
        }
        String dir = r.path.contains("/") ? r.path.substring(0, r.path.indexOf('/')) + "/*" : "";
        if (h == null) {
            h = routes.containsKey("GET " + dir) ? routes.get("GET " + dir) : routes.get("* " + dir);
        }
        if (h == null) {
            return envelope(NOT_FOUND, "no such endpoint: " + r.method + " " + r.path, null).setResponseCode(404);
        }
        try {
            Object out;
            synchronized (this) {
                out = h.answer(r);
            }
            return out instanceof MockResponse ? (MockResponse) out : envelope(200, "ok", out);
        } catch (Fail f) {
            return envelope(f.code, f.getMessage(), f.data);
        } catch (Exception e) {
            return envelope(500, String.valueOf(e), null).setResponseCode(500);
        }
    }

    static MockResponse json(JsonElement body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(body.toString());
    }

    private static MockResponse envelope(int code, String msg, Object data) {
        JsonObject o = obj("code", code, "msg", msg);
        if (data != null) {
            o.add("data", GSON.toJsonTree(data));
        }
        return json(o);
    }

    /** What a request sends: query, form fields, JSON body, headers, and the session it names. */
    public final class Req {
        public final String method, path;
        public final HttpUrl url;
        public final RecordedRequest raw;
        final Map<String, String> form = new LinkedHashMap<>();
        JsonObject json;

        Req(RecordedRequest q) {
            raw = q;
            method = q.getMethod();
            url = q.getRequestUrl();
            path = String.join("/", url.pathSegments());
            String body = q.getBody().clone().readUtf8();
            String type = String.valueOf(q.getHeader("Content-Type"));
            try {
                if (type.contains("json")) {
                    json = new JsonParser().parse(body).getAsJsonObject();
                } else if (!type.contains("multipart") && body.contains("=")) {
                    for (String pair : body.split("&")) {
                        int eq = pair.indexOf('=');
                        form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                                eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            } catch (Exception ignored) {
                // an unreadable body counts as empty
            }
        }

        /** A parameter from the query, else the form, else the JSON body; null when absent. */
        public String p(String name) {
            String v = url.queryParameter(name);
            if (v == null) {
                v = form.get(name);
            }
            if (v == null && json != null && json.has(name) && !json.get(name).isJsonNull()) {
                v = json.get(name).isJsonPrimitive() ? json.get(name).getAsString() : json.get(name).toString();
            }
            return v;
        }

        public int i(String name, int def) {
            return (int) l(name, def);
        }

        public long l(String name, long def) {
            try {
                return Long.parseLong(p(name).trim());
            } catch (Exception e) {
                return def;
            }
        }

        /** All parameters sent, query first. */
        public Map<String, String> params() {
            Map<String, String> all = new LinkedHashMap<>(form);
            if (json != null) {
                for (String k : json.keySet()) {
                    all.put(k, p(k));
                }
            }
            for (String k : url.queryParameterNames()) {
                all.put(k, url.queryParameter(k));
            }
            return all;
        }

        /** The session token: "Authorization: Bearer t", a "token" header, or a "token" parameter. */
        public String token() {
            String t = raw.getHeader("Authorization");
            if (t != null && t.startsWith("Bearer ")) {
                t = t.substring(7).trim();
            } else if (raw.getHeader("token") != null) {
                t = raw.getHeader("token");
            } else {
                t = p("token");
            }
            return t == null || t.isEmpty() || t.equals("null") ? null : t;
        }

        /** The signed-in account; fails with the app's "log in again" codes. */
        public Account user() {
            String t = token();
            if (t == null) {
                throw new Fail(TOKEN_EMPTY, "请先登录");
            }
            Long id = tokens.get(t);
            if (id == null) {
                throw new Fail(TOKEN_INVALID, "登录已失效，请重新登录");
            }
            return accounts.get(id);
        }

        /** The signed-in account, or null when the request names none. */
        public Account userOrNull() {
            Long id = token() == null ? null : tokens.get(token());
            return id == null ? null : accounts.get(id);
        }
    }

    // ---------------------------------------------------------------- accounts

    /** One user: "user" is the profile the app receives; the rest is kept beside it. */
    public final class Account {
        public final JsonObject user;
        public int power, adsLeft, tickets, wins;
        public boolean newbieTaken, shareTaken;
        public final Map<Integer, Integer> progress = new HashMap<>();
        public final Set<Integer> claimed = new HashSet<>();
        public final Set<Long> friends = new LinkedHashSet<>();
        public final List<JsonObject> coinLog = new ArrayList<>(), records = new ArrayList<>(),
                prizes = new ArrayList<>();

        Account(JsonObject user) {
            this.user = user;
            JsonObject n = data.getAsJsonObject("newUser");
            power = n.get("power").getAsInt();
            adsLeft = n.get("adsPerDay").getAsInt();
            tickets = n.get("tickets").getAsInt();
        }

        public long id() {
            return user.get("userId").getAsLong();
        }

        public int coin() {
            return user.has("coin") ? user.get("coin").getAsInt() : 0;
        }

        public void addCoin(int n, String reason) {
            user.addProperty("coin", coin() + n);
            coinLog.add(0, obj("reason", reason, "recordTime", time(now()), "coinChange", (n >= 0 ? "+" : "") + n));
        }
    }

    private Account account(JsonObject u) {
        long id = u.has("userId") ? u.get("userId").getAsLong() : nextId++;
        u.addProperty("userId", id);
        if (!u.has("headimgurl")) {
            u.addProperty("headimgurl", url() + "static/avatar" + id + ".png");
        }
        if (!u.has("coin")) {
            u.addProperty("coin", data.getAsJsonObject("newUser").get("coin").getAsInt());
        }
        JsonElement friends = u.remove("friends");
        Account a = new Account(u);
        if (friends != null) {
            for (JsonElement f : friends.getAsJsonArray()) {
                a.friends.add(f.getAsLong());
            }
        }
        accounts.put(id, a);
        return a;
    }

    public Account account(long userId) {
        return accounts.get(userId);
    }

    /** The data file as loaded (games, categories, ...); a test may add to it. */
    public JsonObject data() {
        return data;
    }

    /** Seats players in a battle room: their websocket messages are relayed to each other. */
    public void seat(String roomId, long... userIds) {
        for (long id : userIds) {
            sockets.seat(roomId, id);
        }
    }

    private Account findUser(String field, String value) {
        for (Account a : accounts.values()) {
            if (value != null && a.user.has(field) && value.equals(a.user.get(field).getAsString())) {
                return a;
            }
        }
        return null;
    }

    /** A login answer (ServerLoginResult): code 0 on success, new tokens for the account. */
    private JsonObject loginResult(Account a, boolean newUser) {
        String token = newToken("tk", a), sign = newToken("sg", a), ad = newToken("ad", a), bailu = newToken("bl", a);
        return obj("code", 0, "errmsg", "ok", "token", token, "sign", sign, "adServiceToken", ad,
                "bailuToken", bailu, "newUser", newUser, "register", true, "user", a.user);
    }

    private String newToken(String kind, Account a) {
        String t = kind + "-" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, a.id());
        return t;
    }

    private static Fail loginFail(int code, String msg) {
        return new Fail(code, msg, obj("code", code, "errmsg", msg));
    }

    /**
     * Any phone number of 11 digits starting with 1 gets the "code sent" answer, but no code is
     * sent to it. login/phone and login/bindPhone then accept only the one fixed code in data.json
     * "verifyCode", where a real SMS check sends a fresh code to the phone.
     */
    private Object verifyCode(Req r) {
        String phone = r.p("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw loginFail(BAD_PHONE, "手机号格式不正确");
        }
        return obj("code", 0, "errmsg", "验证码已发送");
    }

    private void checkCode(Req r) {
        if (r.p("phone") == null || !r.p("phone").matches("1\\d{10}")) {
            throw loginFail(BAD_PHONE, "手机号格式不正确");
        }
        if (!data.get("verifyCode").getAsString().equals(r.p("verification"))) {
            throw loginFail(BAD_CODE, "验证码错误");
        }
    }

    private Object phoneLogin(Req r) {
        checkCode(r);
        Account a = findUser("phone", r.p("phone"));
        boolean created = a == null;
        if (created) {
            String phone = r.p("phone");
            a = account(obj("phone", phone, "nickname", r.p("nick_name") != null ? r.p("nick_name")
                    : "玩家" + phone.substring(7), "sex", 0, "age", 0));
        }
        return loginResult(a, created);
    }

    private Object bindPhone(Req r) {
        Account a = r.user();
        checkCode(r);
        Account other = findUser("phone", r.p("phone"));
        if (other != null && other != a) {
            throw loginFail(BAD_PHONE, "该手机号已绑定其他账号");
        }
        a.user.addProperty("phone", r.p("phone"));
        return obj("code", 0, "errmsg", "ok", "user", a.user);
    }

    private Object thirdLogin(Req r) {
        String openid = r.p("openid");
        if (openid == null || r.p("access_token") == null) {
            throw loginFail(BAD_REQUEST, "缺少openid或access_token");
        }
        Account a = findUser("openId", openid);
        boolean created = a == null;
        if (created) {
            a = account(obj("openId", openid, "nickname", r.p("nick_name") != null ? r.p("nick_name") : "玩家",
                    "sex", 0, "age", 0, "loginType", r.i("type", 0)));
        }
        return loginResult(a, created);
    }

    /** Binds a third-party account (server type 1 WeChat, 2 QQ, 4 Xiaomi) to the signed-in user. */
    private Object thirdBind(Req r) {
        Account a = r.user();
        String openid = r.p("openid"), type = String.valueOf(r.p("type"));
        if (openid == null || r.p("access_token") == null) {
            throw loginFail(BAD_REQUEST, "缺少openid或access_token");
        }
        Account other = findUser("openId", openid);
        if (other != null && other != a) {
            throw loginFail(BAD_REQUEST, "该账号已绑定其他用户");
        }
        a.user.addProperty(type.equals("1") ? "wxOpenid" : type.equals("2") ? "qqOpenid"
                : type.equals("4") ? "miOpenid" : "openId", openid);
        return obj("code", 0, "errmsg", "ok", "user", a.user);
    }

    private Object pullUserInfo(Req r) {
        Account me = r.user();
        Account a = accounts.get(r.l("userid", me.id()));
        if (a == null) {
            throw loginFail(NOT_FOUND, "用户不存在");
        }
        return obj("code", 0, "errmsg", "ok", "user", a.user);
    }

    private static final Set<String> NOT_PROFILE = new HashSet<>(java.util.Arrays.asList("token", "type",
            "openid", "access_token", "clientInfo", "imei", "android_id", "wxVersion", "userId", "userid", "coin"));

    /** Profile edit: every parameter sent, but those that are not profile fields, is kept. */
    public Account edit(Account a, Req r) {
        for (Map.Entry<String, String> e : r.params().entrySet()) {
            String k = e.getKey().equals("nick_name") ? "nickname"
                    : e.getKey().equals("head_img_url") ? "headimgurl" : e.getKey();
            if (NOT_PROFILE.contains(k)) {
                continue;
            }
            if (e.getValue().matches("-?\\d{1,9}")) {
                a.user.addProperty(k, Integer.parseInt(e.getValue()));
            } else {
                a.user.addProperty(k, e.getValue());
            }
        }
        return a;
    }

    /** Keeps the image a signed-in user sends as the multipart part "file"; answers where it is served. */
    private Object uploadAvatar(Req r) {
        r.user();
        String type = String.valueOf(r.raw.getHeader("Content-Type"));
        String body = new String(r.raw.getBody().clone().readByteArray(), StandardCharsets.ISO_8859_1);
        int at = type.indexOf("boundary=");
        for (String part : at < 0 ? new String[0] : body.split(java.util.regex.Pattern.quote("--" + type.substring(at + 9)))) {
            int head = part.indexOf("\r\n\r\n");
            if (head > 0 && part.substring(0, head).contains("name=\"file\"") && part.length() > head + 6) {
                String path = "avatar/" + (++seq) + ".png";
                avatars.put(path, part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
                return obj("code", 0, "imageUrl", url() + path);
            }
        }
        throw new Fail(BAD_REQUEST, "没有图片");
    }

    // ---------------------------------------------------------------- games

    /** A game as the app's GamesBean reads it. */
    JsonObject game(int id) {
        for (JsonElement e : data.getAsJsonArray("games")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("gameId").getAsInt() == id) {
                JsonObject o = g.deepCopy();
                o.remove("categories");
                o.addProperty("id", id);
                o.addProperty("gameIcon", url() + "static/game" + id + ".png");
                o.addProperty("gameIconBig", url() + "static/game" + id + "_big.png");
                o.addProperty("gameUrl", url() + "games/" + id + "/index.html");
                String cp = g.has("gameCp") ? g.get("gameCp").getAsString() : "";
                // a "bailu" game's zip is named only in preload/config
                if (!cp.equals("bailu")) {
                    o.addProperty("preCacheUrl", url() + "preload/" + id + ".zip");
                }
                o.addProperty("imageType", "png");
                o.addProperty("rankingList", 1);
                o.addProperty("type", "game");
                o.addProperty("gameCp", cp);
                return o;
            }
        }
        throw new Fail(NOT_FOUND, "游戏不存在: " + id);
    }

    private List<JsonObject> games(JsonElement ids) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : ids.getAsJsonArray()) {
            list.add(game(id.getAsInt()));
        }
        return list;
    }

    private List<JsonObject> allGames() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("games")) {
            list.add(game(e.getAsJsonObject().get("gameId").getAsInt()));
        }
        return list;
    }

    /** The quickapp answers: the bean holds code, msg and data, whose "data" is the payload. */
    private static JsonObject wrap2(Object payload) {
        return obj("code", 200, "msg", "ok", "data", obj("data", payload));
    }

    private Object homeMain(Req r) {
        List<JsonObject> groups = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("homeGroups")) {
            JsonObject g = e.getAsJsonObject();
            groups.add(obj("id", g.get("id"), "title", g.get("title"), "type", g.get("type"),
                    "index", groups.size(), "games", games(g.get("gameIds")), "rankRewardList", data.get("rankRewards")));
        }
        return wrap2(groups);
    }

    private Object homeRank(Req r) {
        String type = r.p("type");
        String key = "hot".equals(type) ? "playerCnt" : "new".equals(type) ? "onlineTime" : null;
        if (key == null) {
            throw new Fail(BAD_REQUEST, "type must be hot or new");
        }
        List<JsonObject> list = allGames();
        list.sort(Comparator.comparingLong((JsonObject g) -> g.get(key).getAsLong()).reversed());
        for (int i = 0; i < list.size(); i++) {
            list.get(i).addProperty("rank", String.valueOf(i + 1));
        }
        return wrap2(obj("id", "hot".equals(type) ? 201 : 202, "title", "hot".equals(type) ? "热门榜" : "最新榜",
                "type", "rank", "games", list, "rankRewardList", data.get("rankRewards")));
    }

    private Object categoryGames(Req r) {
        int category = r.i("category", -1), offset = Math.max(0, r.i("offset", 0)), size = r.i("size", 10);
        JsonObject cat = null;
        for (JsonElement e : data.getAsJsonArray("categories")) {
            if (e.getAsJsonObject().get("id").getAsInt() == category) {
                cat = e.getAsJsonObject();
            }
        }
        if (cat == null) {
            throw new Fail(NOT_FOUND, "分类不存在: " + category);
        }
        List<JsonObject> inCat = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("games")) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("categories")) {
                if (c.getAsInt() == category) {
                    inCat.add(game(e.getAsJsonObject().get("gameId").getAsInt()));
                }
            }
        }
        List<JsonObject> page = inCat.subList(Math.min(offset, inCat.size()), Math.min(offset + size, inCat.size()));
        return wrap2(obj("id", category, "title", cat.get("title"), "type", cat.get("type"), "index", cat.get("index"),
                "games", page));
    }

    /** MainTabPage: items are games; the first spans two columns. */
    private Object tabPage(Req r) {
        List<JsonObject> items = allGames();
        for (JsonObject g : items) {
            g.addProperty("spanSize", items.indexOf(g) == 0 ? 2 : 1);
            g.addProperty("title", g.get("gameTitle").getAsString());
            g.addProperty("icon", g.get("gameIcon").getAsString());
            g.addProperty("schema", "xgame://lanmera.com/battle/match?gameId=" + g.get("gameId").getAsInt());
        }
        return obj("items", items);
    }

    // ---------------------------------------------------------------- home, coins, tasks

    private Object newbieAward(Req r) {
        Account a = r.user();
        JsonObject award = data.getAsJsonObject("newbieAwards").deepCopy();
        if (a.newbieTaken) {
            award.add("awards", new JsonArray());
            return award;
        }
        a.newbieTaken = true;
        for (JsonElement e : award.getAsJsonArray("awards")) {
            if (e.getAsJsonObject().get("awardType").getAsInt() == 2) {
                a.addCoin(e.getAsJsonObject().get("amount").getAsInt(), "新手奖励");
            }
        }
        return award;
    }

    /** Coin tasks of an account: 1 not started, 2 under way, 3 reward waiting, 4 reward taken. */
    public List<JsonObject> tasks(Account a) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            int id = t.get("taskId").getAsInt(), target = t.get("targetValue").getAsInt();
            int done = a.progress.getOrDefault(id, t.get("finishValue").getAsInt());
            t.addProperty("finishValue", done);
            t.addProperty("status", a.claimed.contains(id) ? 4 : done >= target ? 3 : done > 0 ? 2 : 1);
            t.addProperty("taskIcon", url() + "static/task" + id + ".png");
            t.addProperty("passback", "task-" + id);
            list.add(t);
        }
        return list;
    }

    /** Moves the account's coin tasks with this taskCode on by n. */
    public void progress(Account a, String taskCode, int n) {
        for (JsonObject t : tasks(a)) {
            if (taskCode.equals(t.get("taskCode").getAsString())) {
                a.progress.put(t.get("taskId").getAsInt(), t.get("finishValue").getAsInt() + n);
            }
        }
    }

    /** Claims a coin task whose reward waits; the coins go to the account. */
    public JsonObject claimTask(Account a, int taskId) {
        for (JsonObject t : tasks(a)) {
            if (t.get("taskId").getAsInt() == taskId) {
                if (t.get("status").getAsInt() != 3) {
                    throw new Fail(USED_UP, t.get("status").getAsInt() == 4 ? "奖励已领取" : "任务未完成");
                }
                a.claimed.add(taskId);
                a.addCoin(t.get("coin").getAsInt(), t.get("title").getAsString());
                return obj("taskId", taskId, "coin", t.get("coin"), "totalCoin", a.coin());
            }
        }
        throw new Fail(NOT_FOUND, "任务不存在: " + taskId);
    }

    private Object summary(Req r) {
        int waiting = 0;
        for (JsonObject t : tasks(r.user())) {
            waiting += t.get("status").getAsInt() == 4 ? 1 : 0;
        }
        return obj("success", true, "rewardsToBeReceived", waiting,
                "summary", waiting > 0 ? waiting + "个奖励待领取" : "暂无待领取奖励");
    }

    private Object coinPage(Req r) {
        Account a = r.user();
        JsonObject cg = data.getAsJsonObject("coinGame");
        String mall = data.getAsJsonObject("settings").get("mall").getAsString();
        List<JsonObject> gameList = new ArrayList<>(), resources = new ArrayList<>();
        for (JsonObject g : games(cg.get("gameIds"))) {
            gameList.add(obj("gameId", g.get("gameId"), "gameTitle", g.get("gameTitle"), "gameIcon", g.get("gameIcon"),
                    "gameUrl", "xgame://lanmera.com/pkbattle/detail?gameId=" + g.get("gameId").getAsInt(),
                    "playerCnt", g.get("playerCnt").getAsInt() + " 人在玩"));
            resources.add(obj("resourceId", g.get("gameId"), "title", g.get("gameTitle"), "resourceIcon", g.get("gameIcon"),
                    "resourceUrl", g.get("gameUrl"), "type", "game"));
        }
        JsonObject tier = winTier(a);
        JsonObject winReward = obj("targetValue", 0, "finishValue", a.wins, "taskId", cg.get("winTaskId"),
                "curRewardSts", tier == null ? 0 : 4, "canReceive", tier == null ? 0 : tier.get("coin").getAsInt(),
                "confRewards", cg.get("confRewards"));
        return obj("coinMallUrl", mall,
                "resource", obj("name", "name_resource", "index", 0, "title", "推荐",
                        "moduleList", java.util.Arrays.asList(obj("moduleIndex", 1, "resources", resources),
                                obj("moduleIndex", 1, "resources", data.get("coinBanners")))),
                "task", obj("name", "name_coin_task", "index", 1, "title", "金币任务", "taskList", tasks(a)),
                "game", obj("name", "name_game_race", "index", 2, "title", cg.get("title"), "gameList", gameList,
                        "power", a.power, "remainAds", a.adsLeft, "winReward", winReward,
                        "shareRewards", cg.get("shareRewards"), "shareWxSts", a.shareTaken ? 0 : 1),
                "goods", obj("name", "name_picked_goods", "index", 3, "title", "精选商品", "goodsList", data.get("goods"),
                        "coinMallUrl", mall),
                "recommend", obj("name", "name_recommend_goods", "index", 4, "title", "每日推荐",
                        "goodsList", data.get("goods"), "coinMallUrl", mall));
    }

    // ---------------------------------------------------------------- personal centre (PersonalApi)

    /** Win tiers (coinGame.confRewards) each account has claimed, by user id. */
    final Map<Long, Set<Integer>> winClaims = new HashMap<>();

    /** The lowest win tier the account has reached and not claimed, or null. */
    private JsonObject winTier(Account a) {
        Set<Integer> claimed = winClaims.getOrDefault(a.id(), new HashSet<>());
        for (JsonElement e : data.getAsJsonObject("coinGame").getAsJsonArray("confRewards")) {
            JsonObject t = e.getAsJsonObject();
            if (a.wins >= t.get("winCnt").getAsInt() && !claimed.contains(t.get("winCnt").getAsInt())) {
                return t;
            }
        }
        return null;
    }

    private static double cash(Account a) {
        double cash = 0;
        for (JsonObject p : a.prizes) {
            cash += p.get("cash").getAsDouble();
        }
        return cash;
    }

    /** UserProfile; the cash is the sum of the prizes won. */
    private Object userProfile(Req r) {
        Account a = r.user();
        return obj("nickName", a.user.get("nickname"), "accountId", a.id(), "avatar", a.user.get("headimgurl"),
                "inviteCode", "XG" + a.id(), "coin", a.coin(), "cash", cash(a), "createTime", 0);
    }

    /** UserBattleInfo from the records (one battle counts 3 minutes) and the best prize rank. */
    private Object battleInfo(Req r) {
        Account a = r.user();
        int played = a.records.size(), best = 0;
        for (JsonObject p : a.prizes) {
            best = best == 0 ? p.get("rank").getAsInt() : Math.min(best, p.get("rank").getAsInt());
        }
        JsonObject g = played == 0 ? null : game(a.records.get(0).get("gameId").getAsInt());
        return obj("playedGames", played, "playedTime", played * 3, "winRate", played == 0 ? 0 : Math.min(1.0, a.wins / (double) played),
                "bestRank", best, "gameName", g == null ? null : g.get("gameTitle"), "gameIcon", g == null ? null : g.get("gameIcon"));
    }

    /** BillList: the prizes as cash entries, newest first. */
    private Object cashBill(Req r) {
        Account a = r.user();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : a.prizes) {
            list.add(obj("userId", String.valueOf(a.id()), "infoId", p.get("id"), "gameId", p.get("gameId"), "type", 1,
                    "time", p.get("time"), "cash", p.get("cash"), "remark", "第" + p.get("rank").getAsInt() + "名奖励"));
        }
        list.sort(Comparator.comparingLong((JsonObject b) -> b.get("time").getAsLong()).reversed());
        return obj("details", list);
    }

    /** ReceiveRewardResult, flat beside code and msg: the win tier (coinGame.winTaskId) or a coin task. */
    private Object receiveReward(Req r) {
        JsonObject o;
        try {
            Account a = r.user();
            if (r.i("taskId", -1) == data.getAsJsonObject("coinGame").get("winTaskId").getAsInt()) {
                JsonObject tier = winTier(a);
                if (tier == null) {
                    throw new Fail(USED_UP, "暂无可领取的奖励");
                }
                winClaims.computeIfAbsent(a.id(), k -> new HashSet<>()).add(tier.get("winCnt").getAsInt());
                a.addCoin(tier.get("coin").getAsInt(), "金币赛奖励");
            } else {
                claimTask(a, r.i("taskId", -1));
            }
            o = obj("code", 200, "msg", "ok", "success", true, "receiveCashCount", 0, "receivePropsList", new JsonArray());
        } catch (Fail f) {
            o = obj("code", f.code, "msg", f.getMessage(), "success", false, "failMsg", f.getMessage());
        }
        return json(o);
    }

    private Object postFeedback(Req r) {
        Account a = r.userOrNull();
        feedback.add(obj("userId", a == null ? null : a.id(), "content", r.p("content"), "contacts", r.p("contacts")));
        return null;
    }

    private Object adViewed(Req r) {
        Account a = r.user();
        if (a.adsLeft <= 0) {
            throw new Fail(USED_UP, "今日观看次数已用完");
        }
        a.adsLeft--;
        a.power++;
        return obj("addPower", 1, "power", a.power, "remainAds", a.adsLeft);
    }

    private Object shareReward(Req r) {
        Account a = r.user();
        if (a.shareTaken) {
            throw new Fail(USED_UP, "今日分享奖励已领取");
        }
        a.shareTaken = true;
        JsonObject share = data.getAsJsonObject("coinGame").getAsJsonObject("shareRewards");
        a.power += share.get("addPower").getAsInt();
        a.addCoin(share.get("addCoin").getAsInt(), "分享奖励");
        return obj("addPower", share.get("addPower"), "addCoin", share.get("addCoin"), "power", a.power, "coin", a.coin());
    }

    private Object taskShare(Req r) {
        Account a = r.userOrNull();
        if (a != null) {
            progress(a, "share", 1);
        }
        return obj("code", 200, "msg", "ok");
    }

    /** A finished battle: both players get a record (MessageSession); the winner a win. */
    public void addRecord(long userId, long otherId, int gameId, int type, long time) {
        Account a = accounts.get(userId), b = accounts.get(otherId);
        if (a != null) {
            a.records.add(session(a, b, otherId, gameId, type, time));
        }
        if (b != null) {
            b.records.add(session(b, a, userId, gameId, type, time));
        }
    }

    private JsonObject session(Account me, Account other, long otherId, int gameId, int type, long time) {
        boolean friend = me.friends.contains(otherId);
        JsonObject info = other == null ? obj("userId", otherId) : obj("userId", otherId,
                "nickname", other.user.get("nickname"), "headimgurl", other.user.get("headimgurl"),
                "sex", other.user.get("sex"), "age", other.user.get("age"));
        return obj("sessionId", Math.min(me.id(), otherId) + "-" + Math.max(me.id(), otherId), "otherUserId", otherId,
                "otherUserInfo", info, "gameId", gameId, "messageDetailType", type, "createTime", time,
                "friend", friend, "stranger", !friend, "remind", 0);
    }

    private Object battleRecords(Req r) {
        Account a = r.user();
        long newerThan = r.l("startTime", 0), olderThan = r.l("endTime", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : a.records) {
            long t = s.get("createTime").getAsLong();
            if ((newerThan <= 0 || t > newerThan) && (olderThan <= 0 || t < olderThan)) {
                list.add(s);
            }
        }
        list.sort(Comparator.comparingLong((JsonObject s) -> s.get("createTime").getAsLong()).reversed());
        return list.subList(0, Math.min(20, list.size()));
    }

    private Object grandPrix(Req r) {
        Account a = r.user();
        List<JsonObject> all = new ArrayList<>(a.prizes);
        all.sort(Comparator.comparingLong((JsonObject p) -> p.get("time").getAsLong()).reversed());
        int from = 0;
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).get("id").getAsString().equals(r.p("loadMoreRecordId"))) {
                from = i + 1;
            }
        }
        int total = 0;
        List<JsonObject> page = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            JsonObject p = all.get(i);
            total += p.get("cash").getAsInt();
            if (i >= from && page.size() < r.i("pageSize", 10)) {
                JsonObject g = game(p.get("gameId").getAsInt());
                page.add(obj("id", p.get("id"), "time", p.get("time"), "rank", p.get("rank"), "cash", p.get("cash"),
                        "game", obj("gameId", g.get("gameId"), "gameName", g.get("gameTitle"), "icon", g.get("gameIcon"))));
            }
        }
        return obj("recommend", obj("cashTotal", total, "cashList", page));
    }

    // ---------------------------------------------------------------- friends

    /** Friend requests sent and not yet answered: sender id to the ids asked. */
    final Map<Long, Set<Long>> friendRequests = new HashMap<>();

    /** The relation of other to me, as InvitedUser counts it: 0 stranger, 1 asked by me, 2 asking me, 3 friend. */
    private int relation(Account me, long other) {
        if (me.friends.contains(other)) {
            return 3;
        }
        if (friendRequests.getOrDefault(me.id(), new HashSet<>()).contains(other)) {
            return 1;
        }
        return friendRequests.getOrDefault(other, new HashSet<>()).contains(me.id()) ? 2 : 0;
    }

    private Account other(String accountId) {
        Account a = null;
        try {
            a = accounts.get(Long.parseLong(accountId.trim()));
        } catch (Exception ignored) {
            // not a user id
        }
        if (a == null) {
            throw new Fail(NOT_FOUND, "用户不存在");
        }
        return a;
    }

    /** An InvitedUser: the profile, the relation to the viewer and the games of his records. */
    private JsonObject invitedUser(Account viewer, Account a) {
        JsonArray games = new JsonArray();
        Set<Integer> seen = new LinkedHashSet<>();
        for (JsonObject rec : a.records) {
            JsonObject g;
            try {
                g = game(rec.get("gameId").getAsInt());
            } catch (Fail unknown) {
                continue;
            }
            if (seen.add(g.get("gameId").getAsInt())) {
                games.add(obj("id", String.valueOf(g.get("gameId").getAsInt()), "name", g.get("gameTitle")));
            }
        }
        return obj("accountId", String.valueOf(a.id()), "nickname", a.user.get("nickname"),
                "avatar", a.user.get("headimgurl"), "gender", a.user.get("sex"), "age", a.user.get("age"),
                "relative", relation(viewer, a.id()), "freqPlay", games);
    }

    /** By user id, phone or a part of the nickname; the first match. */
    private Object searchUser(Req r) {
        Account me = r.user();
        String key = r.p("keyword") == null ? "" : r.p("keyword").trim();
        for (Account a : accounts.values()) {
            String nick = a.user.has("nickname") ? a.user.get("nickname").getAsString() : "";
            if (!key.isEmpty() && (key.equals(String.valueOf(a.id())) || key.equals(a.user.has("phone")
                    ? a.user.get("phone").getAsString() : null) || nick.contains(key))) {
                return invitedUser(me, a);
            }
        }
        throw new Fail(NOT_FOUND, "没有找到该用户");
    }

    /** Asks to be friends; when he asked first, both are friends at once. */
    private Object relationRequest(Req r) {
        Account me = r.user(), other = other(r.p("accountId"));
        if (relation(me, other.id()) == 2) {
            return relationConfirm(r);
        }
        if (relation(me, other.id()) == 0 && other.id() != me.id()) {
            friendRequests.computeIfAbsent(me.id(), k -> new HashSet<>()).add(other.id());
        }
        return obj("accountId", String.valueOf(other.id()), "status", relation(me, other.id()));
    }

    private Object relationConfirm(Req r) {
        Account me = r.user(), other = other(r.p("accountId"));
        if (relation(me, other.id()) != 2) {
            throw new Fail(BAD_REQUEST, "没有待通过的好友请求");
        }
        friendRequests.get(other.id()).remove(me.id());
        me.friends.add(other.id());
        other.friends.add(me.id());
        return obj("accountId", String.valueOf(other.id()), "status", 3);
    }

    private Object relationCancel(Req r) {
        Account me = r.user(), other = other(r.p("accountId"));
        me.friends.remove(other.id());
        other.friends.remove(me.id());
        friendRequests.getOrDefault(me.id(), new HashSet<>()).remove(other.id());
        friendRequests.getOrDefault(other.id(), new HashSet<>()).remove(me.id());
        return obj("accountId", String.valueOf(other.id()), "status", 0);
    }

    // ---------------------------------------------------------------- championship

    private JsonObject champ() {
        return data.getAsJsonObject("championship");
    }

    /** The day's rounds: one every roundMinutes from 00:00; the id is yyyyMMdd*100 + index. */
    private List<JsonObject> rounds(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        int day = c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
        int step = champ().get("roundMinutes").getAsInt();
        List<JsonObject> list = new ArrayList<>();
        for (int m = 0, i = 0; m < 24 * 60; m += step, i++) {
            list.add(obj("roundId", day * 100 + i, "time", String.format("%02d:%02d", m / 60, m % 60)));
        }
        return list;
    }

    private JsonObject currentRound() {
        Calendar c = Calendar.getInstance();
        int minute = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        return rounds(now()).get(minute / champ().get("roundMinutes").getAsInt());
    }

    /** Scores of a round, best first; a round starts with the scores data.json names. */
    public Map<Long, Integer> scores(int roundId) {
        return roundScores.computeIfAbsent(roundId, id -> {
            Map<Long, Integer> m = new LinkedHashMap<>();
            for (JsonElement e : champ().getAsJsonArray("scores")) {
                m.put(e.getAsJsonObject().get("userId").getAsLong(), e.getAsJsonObject().get("score").getAsInt());
            }
            return m;
        });
    }

    /** Keeps a player's best score in a round. */
    public void recordScore(long userId, int roundId, int score) {
        scores(roundId).merge(userId, score, Math::max);
    }

    private List<Long> ranking(int roundId) {
        List<Long> ids = new ArrayList<>(scores(roundId).keySet());
        ids.sort(Comparator.comparingInt((Long id) -> scores(roundId).get(id)).reversed());
        return ids;
    }

    /** A player's place in a round, from 1; -1 (the app's "no rank") without a score there. */
    private int rankOf(int roundId, long userId) {
        int i = ranking(roundId).indexOf(userId);
        return i < 0 ? -1 : i + 1;
    }

    private JsonObject rankItem(int roundId, long userId) {
        Account a = accounts.get(userId);
        return obj("userNickName", a == null ? "玩家" + userId : a.user.get("nickname").getAsString(),
                "headimgurl", a == null ? "" : a.user.get("headimgurl").getAsString(), "rank", rankOf(roundId, userId),
                "gameScore", scores(roundId).getOrDefault(userId, 0));
    }

    private Object champDetail(Req r) {
        Account a = r.user();
        JsonObject round = currentRound(), c = champ();
        int roundId = round.get("roundId").getAsInt();
        List<JsonObject> times = new ArrayList<>();
        for (JsonObject o : rounds(now())) {
            times.add(obj("time", o.get("time")));
        }
        JsonObject g = game(c.get("gameId").getAsInt());
        return obj("score", scores(roundId).getOrDefault(a.id(), 0), "rank", rankOf(roundId, a.id()),
                "currentRoundId", roundId, "currentRoundTime", round.get("time"), "ticketCount", a.tickets,
                "ticketCost", c.get("ticketCost"), "backgroundUrl", c.get("backgroundUrl"),
                "rewardInfoUrl", c.get("rewardInfoUrl"), "titleUrl", c.get("titleUrl"),
                "game", obj("gameId", g.get("gameId"), "gameRealUrl", g.get("gameUrl"), "gameRes", ""),
                "todayRounds", times, "rewardInfo", c.get("rewardInfo"));
    }

    private Object champRanks(Req r) {
        Account a = r.user();
        int roundId = r.i("roundId", currentRound().get("roundId").getAsInt());
        // Pages count from 0 (RankFragment asks for page 0 first and stops at totalPageCount - 1).
        int size = Math.max(1, r.i("size", 20)), page = Math.max(0, r.i("page", 0));
        List<Long> ids = ranking(roundId);
        List<JsonObject> items = new ArrayList<>();
        for (int i = page * size; i < Math.min(ids.size(), (page + 1) * size); i++) {
            items.add(rankItem(roundId, ids.get(i)));
        }
        return obj("pagination", obj("totalPageCount", (ids.size() + size - 1) / size, "pageNo", page, "data", items),
                "userRankInfo", rankItem(roundId, a.id()));
    }

    private Object buyTicket(Req r) {
        Account a = r.user();
        int cost = champ().get("ticketCost").getAsInt();
        if (a.coin() < cost) {
            return obj("code", NOT_ENOUGH, "msg", "金币不足", "currentCount", a.tickets);
        }
        a.addCoin(-cost, "购买门票");
        a.tickets++;
        return obj("code", 0, "msg", "购买成功", "currentCount", a.tickets);
    }

    private Object champBattle(Req r) {
        Account a = r.user();
        if (r.i("roundId", -1) != currentRound().get("roundId").getAsInt()) {
            return obj("code", BAD_REQUEST, "msg", "本轮比赛未开始或已结束");
        }
        if (a.tickets <= 0) {
            return obj("code", USED_UP, "msg", "门票不足");
        }
        a.tickets--;
        return obj("code", 0, "msg", "ok");
    }

    private Object champMyRank(Req r) {
        Account a = r.user();
        int roundId = r.i("roundId", currentRound().get("roundId").getAsInt());
        List<Long> ids = ranking(roundId);
        int i = ids.indexOf(a.id());
        return obj("currentUser", rankItem(roundId, a.id()),
                "lastUser", i > 0 ? rankItem(roundId, ids.get(i - 1)) : null,
                "nextUser", i >= 0 && i + 1 < ids.size() ? rankItem(roundId, ids.get(i + 1)) : null);
    }

    // ---------------------------------------------------------------- ads, push, web view, statistics

    private JsonObject ads() {
        return data.getAsJsonObject("ads");
    }

    private Object adsPriority(Req r) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : ads().getAsJsonArray("priority")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("reqId", UUID.randomUUID().toString());
            items.add(o);
        }
        return obj("IMPEL", items);
    }

    /** Called during a WeChat login, before the app holds a token; a signed-in caller keeps the id. */
    private Object updateOpenId(Req r) {
        Account a = r.userOrNull();
        if (r.p("openid") == null || r.p("access_token") == null) {
            return obj("status", BAD_REQUEST, "msg", "缺少openid或access_token");
        }
        if (a != null) {
            a.user.addProperty("wxOpenid", r.p("openid"));
        }
        return obj("status", 200, "msg", "ok");
    }

    /** Binds a push id to a user; the bare token as Authorization unbinds it instead. */
    private Object pushRegister(Req r) {
        String regid = r.p("regid");
        if (regid == null || regid.isEmpty()) {
            throw new Fail(BAD_REQUEST, "缺少regid");
        }
        // unRegister sends the user token itself as Authorization; ApiClient adds "Bearer <token>"
        // to every other call of a signed-in app, register included.
        String auth = r.raw.getHeader("Authorization");
        if (auth != null && !auth.startsWith("Bearer ")) {
            pushIds.remove(regid);
            return "unregistered";
        }
        pushIds.put(regid, r.p("userId"));
        return "registered";
    }

    private Object webViewModel(Req r) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest(webViewPackage);
        StringBuilder hex = new StringBuilder();
        for (byte b : md5) {
            hex.append(String.format("%02x", b));
        }
        return obj("url", url() + "miwebview/package.zip", "md5", hex.toString(),
                "version", data.getAsJsonObject("webView").get("version"), "size", webViewPackage.length);
    }

    /** Statistics upload: form "data" (Base64 of the event JSON) and "from"; events are kept. */
    private Object trackData(Req r) {
        String d = r.p("data");
        if (d == null) {
            throw new Fail(BAD_REQUEST, "缺少data");
        }
        byte[] raw;
        try {
            raw = Base64.getMimeDecoder().decode(d);
        } catch (IllegalArgumentException e) {
            raw = Base64.getUrlDecoder().decode(d.trim());
        }
        events.add(new String(raw, StandardCharsets.UTF_8));
        return obj("count", events.size(), "from", r.p("from"));
    }

    /** Mario answers: {"success":true,"status":200,"result":...}; the user comes from the ad token. */
    private MockResponse mario(Req r, java.util.function.Function<Account, JsonElement> result) {
        Long id = r.p("token") == null ? null : tokens.get(r.p("token"));
        if (id == null) {
            return json(obj("success", false, "status", TOKEN_INVALID, "message", "token invalid"));
        }
        try {
            return json(obj("success", true, "status", 200, "result", result.apply(accounts.get(id))));
        } catch (Fail f) {
            return json(obj("success", false, "status", f.code, "message", f.getMessage()));
        }
    }

    /**
     * {"success":true,"data":{decisionUri, processSessionId}}; an empty session token or client id
     * fails with {"success":false,"error":{code, message}} (code "authenticate_failed" for the token).
     */
    private Object oppoAuthorize(Req r) {
        String code = isEmpty(r.p("authentication_token")) ? "authenticate_failed"
                : isEmpty(r.p("client_id")) || "null".equals(r.p("client_id")) ? "invalid_client" : null;
        JsonObject out = code != null
                ? obj("success", false, "error", obj("code", code, "message", code))
                : obj("success", true, "data", obj("decisionUri", url() + "pages/oauth/decision",
                        "processSessionId", "ps" + (++seq)));
        return json(out);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private Object page(Req r) {
        String title = r.path.replace('/', ' ');
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                        + "</title></head><body>" + title + "</body></html>");
    }

    // ---------------------------------------------------------------- vivo assistant

    /** The vivo account of data "vivo.accounts" whose openid and token (field tokenKey) the request sends. */
    private JsonObject vivoAccount(Req r, String idParam, String tokenParam, String tokenKey) {
        for (JsonElement e : data.getAsJsonObject("vivo").getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("openid").getAsString().equals(r.p(idParam)) && a.get(tokenKey).getAsString().equals(r.p(tokenParam))) {
                return a;
            }
        }
        return null;
    }

    /** The vendor SDK's sender fails a request on an HTTP error, with the msg of its body. */
    private static MockResponse vivoFail(int status, int code, String msg) {
        return json(obj("code", code, "msg", msg)).setResponseCode(status);
    }

    private Object vivoInfo(Req r) {
        JsonObject a = vivoAccount(r, "openid", "vivotoken", "vivotoken");
        return a == null ? vivoFail(401, TOKEN_INVALID, "账号未登录") : obj("nickName", a.get("nickName"),
                "phoneNumber", a.get("phoneNumber"), "email", a.get("email"));
    }

    /** The balance of the account (uid, token); a visitor has none, and a request without its sign "s" is refused. */
    private Object vivoBalance(Req r) {
        JsonObject a = vivoAccount(r, "uid", "token", "authtoken");
        if (a == null) {
            throw new Fail(TOKEN_INVALID, "账号未登录");
        }
        if (isEmpty(r.p("s"))) {
            throw new Fail(BAD_REQUEST, "请求未签名");
        }
        boolean visitor = "1".equals(r.p("visitor"));
        return obj("balance", visitor ? "0" : a.get("balance").getAsString(), "balanceValue",
                visitor ? 0 : a.get("balanceValue").getAsDouble(), "noPasswordPay", !visitor && a.get("noPasswordPay").getAsBoolean());
    }

    /** Real name and id card at the top of the answer, where the SDK's parser reads them. */
    private Object vivoRealName(Req r) {
        JsonObject a = vivoAccount(r, "openid", "vivotoken", "vivotoken");
        if (a == null) {
            return vivoFail(401, TOKEN_INVALID, "账号未登录");
        }
        return json(obj("code", 200, "msg", "ok", "realName", a.get("realName"), "idCard", a.get("idCard")));
    }

    private Object vivoVerifyPassword(Req r) {
        JsonObject a = vivoAccount(r, "openid", "vivotoken", "vivotoken");
        if (a == null) {
            return vivoFail(401, TOKEN_INVALID, "账号未登录");
        }
        return a.get("password").getAsString().equals(r.p("pwd")) ? json(obj("code", 200, "msg", "验证成功"))
                : vivoFail(403, BAD_REQUEST, "密码错误");
    }

    private Object vivoVerifyAnswer(Req r) {
        JsonObject a = vivoAccount(r, "openid", "vivotoken", "vivotoken");
        if (a == null) {
            return vivoFail(401, TOKEN_INVALID, "账号未登录");
        }
        for (JsonElement e : a.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            if (q.get("question").getAsString().equals(r.p("question"))) {
                return q.get("answer").getAsString().equals(r.p("answer")) ? json(obj("code", 200, "msg", "验证成功"))
                        : vivoFail(403, BAD_REQUEST, "答案错误");
            }
        }
        return vivoFail(403, BAD_REQUEST, "没有这个密保问题");
    }

    /** A page (1 first) of the guides with the tag ("stregty_all_tag": all): {items, hasNext}. */
    private Object strategyList(Req r) {
        JsonObject vivo = data.getAsJsonObject("vivo");
        String tag = r.p("tag");
        JsonArray all = new JsonArray();
        for (JsonElement e : vivo.getAsJsonArray("strategies")) {
            JsonObject g = e.getAsJsonObject();
            boolean tagged = "stregty_all_tag".equals(tag);
            for (JsonElement t : g.getAsJsonArray("tags")) {
                tagged |= t.getAsString().equals(tag);
            }
            if (tagged) {
                JsonObject row = g.deepCopy();
                row.remove("content");
                all.add(row);
            }
        }
        int size = vivo.get("strategyPageSize").getAsInt();
        int from = (Math.max(r.i("page", 1), 1) - 1) * size;
        JsonArray items = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            items.add(all.get(i));
        }
        return obj("items", items, "hasNext", from + size < all.size());
    }

    private Object strategyDetail(Req r) {
        for (JsonElement e : data.getAsJsonObject("vivo").getAsJsonArray("strategies")) {
            if (e.getAsJsonObject().get("id").getAsLong() == r.l("id", -1)) {
                return e;
            }
        }
        throw new Fail(NOT_FOUND, "没有这篇攻略");
    }

    // ---------------------------------------------------------------- preload

    /** The resource zip of a game, as preload/<gameId>.zip serves it: its index.html in "game/". */
    public byte[] preloadZip(int gameId) {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            // a fixed entry time keeps the bytes, and so the md5, the same on every call
            for (String name : new String[]{"game/", "game/index.html"}) {
                ZipEntry entry = new ZipEntry(name);
                entry.setTime(1527583738000L);
                out.putNextEntry(entry);
            }
            out.write(("<!DOCTYPE html><html><body>game " + gameId + "</body></html>").getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return zip.toByteArray();
    }

    /** Hex md5 of preloadZip(gameId). */
    public String preloadMd5(int gameId) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(preloadZip(gameId))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private MockResponse preloadZip(Req r) {
        String name = r.path.substring("preload/".length());
        byte[] zip = preloadZip(Integer.parseInt(name.replace(".zip", "")));
        String range = r.raw.getHeader("Range");
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            int from = Integer.parseInt(range.substring(6, range.length() - 1));
            return new MockResponse().setResponseCode(206).setHeader("Content-Type", "application/zip")
                    .setHeader("Content-Range", "bytes " + from + "-" + (zip.length - 1) + "/" + zip.length)
                    .setBody(new Buffer().write(zip, from, zip.length - from));
        }
        return new MockResponse().setHeader("Content-Type", "application/zip").setBody(new Buffer().write(zip));
    }

    /** Each game id: its page url and resource zip. */
    private JsonObject configOfZips() {
        JsonObject o = new JsonObject();
        for (JsonElement e : data.getAsJsonArray("games")) {
            int id = e.getAsJsonObject().get("gameId").getAsInt();
            o.add(String.valueOf(id), obj("url", url() + "games/" + id + "/index.html", "zip", url() + "preload/" + id + ".zip"));
        }
        return o;
    }

    // ---------------------------------------------------------------- helpers

    /** A JSON object from name, value pairs (values go through Gson; null stays null). */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], kv[i + 1] == null ? JsonNull.INSTANCE
                    : kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    private static long num(JsonObject o, String key) {
        return o.get(key).getAsLong();
    }

    static long now() {
        return System.currentTimeMillis();
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** A 1x1 transparent PNG, the answer for every image the data names. */
    private static final String PNG =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";
}
