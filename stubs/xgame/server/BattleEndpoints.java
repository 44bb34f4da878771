/*
 * Part of the stand-in for the app's own server (see StandInServer): the battle endpoints of
 * com.lanmera.battle.api.BattleApi. Solo battles keep each user's best score a game and check the
 * request sign; PK and coin battles seat the players in rooms of the websocket (BattleSocket
 * relays their messages) and move coins, a coin battle's prize at its game over; the mini million
 * (BW) battle of data.json "bwBattle" starts at the next whole "everyMinutes" and plays "rounds"
 * rounds of "roundSeconds", and its bonus is shared by the players who joined and did not cancel.
 */
package xgame.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import xgame.server.StandInServer.Account;
import xgame.server.StandInServer.Fail;
import xgame.server.StandInServer.Req;

import static xgame.server.StandInServer.BAD_REQUEST;
import static xgame.server.StandInServer.NOT_ENOUGH;
import static xgame.server.StandInServer.NOT_FOUND;
import static xgame.server.StandInServer.USED_UP;
import static xgame.server.StandInServer.now;
import static xgame.server.StandInServer.obj;

final class BattleEndpoints {

    /** The app secret the app signs with (com.lanmera.util.sign.SignUtils). */
    static final String APP_SECRET = "YOUR_APP_SECRET";
    private static final long MATCH_WINDOW = 10_000L;

    private final StandInServer s;
    /** Best solo score by game, then user. */
    final Map<Integer, Map<Long, Integer>> soloScores = new HashMap<>();
    /** Coin battle rooms: the rule each room was paid for, by room id; rooms rolled back or rewarded. */
    private final Map<String, JsonObject> coinRooms = new HashMap<>();
    private final Set<String> rolledBack = new HashSet<>(), adRewarded = new HashSet<>(), prized = new HashSet<>();
    /** BW battle players (joined, not cancelled), bonus paid, cash won by user. */
    final Set<Long> bwPlayers = new LinkedHashSet<>();
    private final Set<Long> bwPaid = new HashSet<>();
    private final Map<Long, Double> bwCash = new HashMap<>();
    /** Revives left by user in the battle joined (data.json "bwBattle" revives at each join). */
    private final Map<Long, Integer> bwRevives = new HashMap<>();
    private int seq;
    /** The show start of the battle the players joined: their rounds keep to it. */
    private long bwJoinedStart;

    BattleEndpoints(StandInServer server) {
        this.s = server;
    }

    void routes() {
        s.on("GET", "solobattle/detail", this::soloDetail);
        s.on("GET", "solobattle/start", r -> obj("userId", r.user().id()));
        s.on("GET", "solobattle/result", this::soloResult);
        s.on("GET", "pkbattle/detail", this::pkDetail);
        s.on("GET", "pkbattle/match", this::pkMatch);
        s.on("GET", "coinbattle/multi/join", this::joinCoinMulti);
        s.on("GET", "coinbattle/rollback", this::rollbackCoin);
        s.on("GET", "coinbattle/watchAd/finish", this::watchAdFinish);
        s.on("GET", "bwbattle/detail", this::bwDetail);
        s.on("GET", "bwbattle/wallet", r -> wallet(r.user()));
        s.on("GET", "bwbattle/join", this::bwJoin);
        s.on("GET", "bwbattle/matchResult", this::bwMatchResult);
        s.on("GET", "bwbattle/cancel", this::bwCancel);
        s.on("GET", "bwbattle/start", r -> obj("round", bwRound(r)));
        s.on("GET", "bwbattle/partnerInfo", this::partnerInfo);
        s.on("GET", "bwbattle/bonus", this::bwBonus);
        s.on("GET", "bwbattle/checkShowRevive", this::bwCheckShowRevive);
        for (JsonElement e : s.data.getAsJsonObject("soloBattle").getAsJsonArray("scores")) {
            JsonObject o = e.getAsJsonObject();
            soloScores(o.get("gameId").getAsInt()).put(o.get("userId").getAsLong(), o.get("score").getAsInt());
        }
    }

    // ---------------------------------------------------------------- solo

    Map<Long, Integer> soloScores(int gameId) {
        return soloScores.computeIfAbsent(gameId, k -> new LinkedHashMap<>());
    }

    private List<Long> soloRanking(int gameId) {
        Map<Long, Integer> scores = soloScores(gameId);
        List<Long> ids = new ArrayList<>(scores.keySet());
        ids.sort(Comparator.comparingInt((Long id) -> scores.get(id)).reversed());
        return ids;
    }

    /** A UserRankInfo; rank -1 and isInList false for a user without a score. */
    private JsonObject rankInfo(int gameId, long userId) {
        Account a = s.account(userId);
        int rank = soloRanking(gameId).indexOf(userId) + 1;
        int score = soloScores(gameId).getOrDefault(userId, 0);
        return obj("gameId", gameId, "userId", userId, "userNickName", a == null ? "玩家" + userId : a.user.get("nickname"),
                "headimgUrl", a == null ? "" : a.user.get("headimgurl"), "rank", rank > 0 ? rank : -1, "isInList", rank > 0,
                "gameScore", score, "unit", "分", "gameScoreStr", score + "分");
    }

    private Object soloDetail(Req r) {
        Account a = r.user();
        JsonObject cfg = s.data.getAsJsonObject("soloBattle");
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement id : cfg.getAsJsonArray("gameIds")) {
            JsonObject g = s.game(id.getAsInt());
            int gameId = id.getAsInt();
            items.add(obj("gameId", String.valueOf(gameId), "gameName", g.get("gameTitle"), "gameIcon", g.get("gameIcon"),
                    "backgroundIcon", g.get("gameIconBig"), "gameUrl", g.get("gameUrl"), "gameType", 1,
                    "maxScore", soloScores(gameId).getOrDefault(a.id(), 0),
                    "currentRank", soloRanking(gameId).indexOf(a.id()) + 1,
                    "dailyBoardUrl", s.url() + "pages/rank.html?gameId=" + gameId, "preloadResource", s.url() + "preload/" + gameId + ".zip"));
        }
        return obj("backgroundUrl", s.url() + "static/solo_bg.png", "weeklyBoardUrl", s.url() + "pages/rank.html", "items", items);
    }

    /** Keeps the best score of a signed result; answers the high score and the top three. */
    private Object soloResult(Req r) {
        Account a = r.user();
        Map<String, String> signed = new TreeMap<>();
        signed.put("appSecret", APP_SECRET);
        for (String k : new String[] {"gameId", "score", "costTime", "rankType"}) {
            if (r.p(k) != null && !r.p(k).isEmpty()) {
                signed.put(k, r.p(k));
            }
        }
        if (!sign(signed).equals(r.p("sign"))) {
            throw new Fail(BAD_REQUEST, "签名错误");
        }
        int gameId = r.i("gameId", -1), score = r.i("score", 0);
        s.game(gameId);
        Integer best = soloScores(gameId).get(a.id());
        boolean newHigh = best == null || score > best;
        if (newHigh) {
            soloScores(gameId).put(a.id(), score);
        }
        s.progress(a, "battle3", 1);
        int high = soloScores(gameId).get(a.id());
        List<JsonObject> top = new ArrayList<>();
        for (long id : soloRanking(gameId).subList(0, Math.min(3, soloRanking(gameId).size()))) {
            top.add(rankInfo(gameId, id));
        }
        return obj("gameInfo", obj("highScoreStr", high + "分", "clearRateStr", "", "maxScore", high,
                "isNewHighScore", newHigh, "displayString", score + "分", "isDisplayCurrentScore", true),
                "userRankInfo", rankInfo(gameId, a.id()), "userRankList", top);
    }

    static String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- PK and coin battles

    private JsonObject coinRule(int ruleId) {
        for (JsonElement e : s.data.getAsJsonObject("pkBattle").getAsJsonArray("rules")) {
            if (e.getAsJsonObject().get("id").getAsInt() == ruleId) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(NOT_FOUND, "规则不存在: " + ruleId);
    }

    /** A PK game: a PK item (type 1), its coin battles (type 2) and an ad (type 3). */
    private Object pkDetail(Req r) {
        r.user();
        int gameId = r.i("gameId", -1);
        JsonObject g = s.game(gameId);
        List<JsonObject> items = new ArrayList<>();
        items.add(obj("id", 0, "itemType", 1, "title", "好友PK", "image", g.get("gameIcon")));
        for (JsonElement e : s.data.getAsJsonObject("pkBattle").getAsJsonArray("rules")) {
            JsonObject rule = e.getAsJsonObject().deepCopy();
            rule.addProperty("itemType", 2);
            rule.addProperty("image", g.get("gameIcon").getAsString());
            items.add(rule);
        }
        items.add(obj("id", -1, "itemType", 3, "title", "广告"));
        return obj("gameId", String.valueOf(gameId), "gameName", g.get("gameTitle"), "gameUrl", g.get("gameUrl"),
                "gameOrient", g.get("gameOrient"), "imgUrl", g.get("gameIconBig"),
                "ruleDesc", s.url() + "pages/pk_rule.html?gameId=" + gameId, "items", items);
    }

    /**
     * A PK match (ruleId 0) or a coin match under a rule of data.json "pkBattle" (its ticket is paid
     * here): a new room where the user meets the bot of data.json "bots" (BattleMatchActivity.Match).
     */
    private Object pkMatch(Req r) {
        Account a = r.user();
        int gameId = r.i("gameId", -1), ruleId = r.i("ruleId", 0);
        s.game(gameId);
        JsonObject rule = ruleId > 0 ? coinRule(ruleId) : obj("id", 0, "title", "", "winnerGold", 0, "ticketGold", 0);
        int ticket = rule.get("ticketGold").getAsInt();
        if (a.coin() < ticket) {
            throw new Fail(NOT_ENOUGH, "金币不足");
        }
        String roomId = "pk-" + gameId + "-" + (++seq);
        if (ticket > 0) {
            a.addCoin(-ticket, "金币场报名");
            coinRooms.put(roomId, obj("gameId", gameId, "userId", a.id(), "ticket", ticket, "prize", rule.get("winnerGold")));
        }
        s.seat(roomId, a.id());
        JsonObject bot = s.data.getAsJsonArray("bots").get(0).getAsJsonObject();
        return obj("roomId", roomId, "item", rule, "player", obj("userId", bot.get("userId"), "nickName", bot.get("nickname"),
                "avatar", s.url() + "static/bot.png", "age", bot.get("age"), "gender", bot.get("sex"), "robot", true));
    }

    /** Pays the ticket of the coin multi battle (data.json "pkBattle" multiTicket) and seats the user in a room. */
    private Object joinCoinMulti(Req r) {
        Account a = r.user();
        int gameId = r.i("gameId", -1);
        s.game(gameId);
        int ticket = s.data.getAsJsonObject("pkBattle").get("multiTicket").getAsInt();
        if (a.coin() < ticket) {
            throw new Fail(NOT_ENOUGH, "金币不足");
        }
        a.addCoin(-ticket, "金币场门票");
        String roomId = "coin-" + gameId + "-" + (++seq);
        coinRooms.put(roomId, obj("gameId", gameId, "userId", a.id(), "ticket", ticket));
        s.seat(roomId, a.id());
        return obj("roomId", roomId);
    }

    /** Gives back the ticket of a coin battle once a room (the one paid here, else loseCoin); answers CoingameRollback. */
    private Object rollbackCoin(Req r) {
        Account a = r.user();
        String roomId = r.p("roomId");
        if (roomId == null || roomId.isEmpty()) {
            throw new Fail(BAD_REQUEST, "缺少roomId");
        }
        int back = 0;
        if (rolledBack.add(roomId)) {
            back = coinRooms.containsKey(roomId) ? coinRooms.get(roomId).get("ticket").getAsInt()
                    : Math.max(0, r.i("loseCoin", 0));
            a.addCoin(back, "金币场退还");
        }
        return obj("rollbackCoin", back, "coin", a.coin());
    }

    /**
     * A game over in a coin battle room (BattleSocket): its player, when the winner ("3"), gets the
     * rule's prize once; a loser's ticket stays paid.
     */
    synchronized void gameOver(String roomId, long userId, String result) {
        JsonObject room = coinRooms.get(roomId);
        if (room != null && room.has("prize") && room.get("userId").getAsLong() == userId && "3".equals(result)
                && prized.add(roomId)) {
            s.account(userId).addCoin(room.get("prize").getAsInt(), "金币场奖励");
        }
    }

    /** The rewarded video after a coin battle: data.json "pkBattle" adCoin, once a room. */
    private Object watchAdFinish(Req r) {
        Account a = r.user();
        String roomId = r.p("roomId");
        if (roomId == null || roomId.isEmpty()) {
            throw new Fail(BAD_REQUEST, "缺少roomId");
        }
        if (!adRewarded.add(roomId)) {
            throw new Fail(USED_UP, "奖励已领取");
        }
        int coin = s.data.getAsJsonObject("pkBattle").get("adCoin").getAsInt();
        a.addCoin(coin, "看视频奖励");
        return obj("addCoin", coin, "coin", a.coin());
    }

    // ---------------------------------------------------------------- mini million (BW)

    private JsonObject bw() {
        return s.data.getAsJsonObject("bwBattle");
    }

    /** The show start: the next whole everyMinutes whose door is still open (so one can always be joined). */
    long bwStart() {
        long every = bw().get("everyMinutes").getAsLong() * 60_000L;
        return (now() - MATCH_WINDOW) / every * every + every;
    }

    private long roundMillis() {
        return bw().get("roundSeconds").getAsLong() * 1000L;
    }

    private long roundStart(long start, long round) {
        return start + MATCH_WINDOW + (round - 1) * roundMillis();
    }

    private void checkBw(Req r) {
        if (r.l("bwId", -1) != bw().get("bwId").getAsLong()) {
            throw new Fail(NOT_FOUND, "百万场不存在");
        }
    }

    private Object bwDetail(Req r) {
        Account a = r.user();
        checkBw(r);
        JsonObject b = bw();
        long start = bwStart();
        JsonObject g = s.game(b.get("gameId").getAsInt());
        return obj("bwId", b.get("bwId"), "userId", a.id(), "gameId", b.get("gameId"), "title", b.get("title"),
                "subTitle", b.get("subTitle"), "gameUrl", g.get("gameUrl"), "gameOrient", g.get("gameOrient"),
                "gameSupplier", b.get("gameSupplier"), "gameInterval", b.get("gameInterval"), "gameTotalRoundNum", b.get("rounds"),
                "serverTime", now(), "showStartTime", start, "openDoorTime", start - 5 * 60_000L,
                "closeDoorTime", start + MATCH_WINDOW, "realStartTime", start, "firstRoundMatchOverTime", start + MATCH_WINDOW,
                "showStartTimeStr", new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(start)),
                "shownBonus", b.get("bonus").getAsDouble() + "元", "overTimeStr", "本场已开始，请等待下一场",
                "totalBonus", wallet(a).get("totalBonus"), "cashBonus", wallet(a).get("cashBonus"),
                "imageBanner", s.url() + "static/bw_banner.png", "imageRule", s.url() + "static/bw_rule.png",
                "videoRule", s.url() + "static/bw_rule.mp4", "alarmDialog", b.get("alarm"));
    }

    private JsonObject wallet(Account a) {
        double cash = bwCash.getOrDefault(a.id(), 0d);
        return obj("totalBonus", cash, "cashBonus", cash);
    }

    /** A round's match: status 2 with a room the player shares with the bot, 1 before joining. */
    private JsonObject match(Account a, long round) {
        if (round < 1 || round > bw().get("rounds").getAsLong()) {
            throw new Fail(BAD_REQUEST, "轮次不存在: " + round);
        }
        boolean in = bwPlayers.contains(a.id());
        String roomId = in ? "bw-" + bw().get("bwId").getAsLong() + "-" + round + "-" + a.id() : null;
        if (in) {
            s.seat(roomId, a.id());
        }
        return obj("roomId", roomId, "gameId", bw().get("gameId"), "roundId", round, "matchStatus", in ? 2 : 1,
                "serverTime", now(), "currentRoundStart", roundStart(in ? bwJoinedStart : bwStart(), round),
                "nextRoundMatchOverTime", roundStart(in ? bwJoinedStart : bwStart(), round + 1));
    }

    private Object bwJoin(Req r) {
        Account a = r.user();
        checkBw(r);
        bwPlayers.add(a.id());
        bwRevives.put(a.id(), bw().get("revives").getAsInt());
        bwJoinedStart = bwStart();
        return match(a, 1);
    }

    private Object bwMatchResult(Req r) {
        Account a = r.user();
        checkBw(r);
        return match(a, r.l("roundId", 1));
    }

    private Object bwCancel(Req r) {
        Account a = r.user();
        checkBw(r);
        bwPlayers.remove(a.id());
        return obj("cancelled", true);
    }

    private long bwRound(Req r) {
        Account a = r.user();
        checkBw(r);
        if (!bwPlayers.contains(a.id())) {
            throw new Fail(BAD_REQUEST, "未加入本场");
        }
        return r.l("roundId", 1);
    }

    /** The players of a room (the user and the bot); the sign covers roomId, token and the app secret. */
    private Object partnerInfo(Req r) {
        Account a = r.user();
        Map<String, String> signed = new TreeMap<>();
        signed.put("roomId", String.valueOf(r.p("roomId")));
        signed.put("token", String.valueOf(r.p("token")));
        signed.put("appSecret", APP_SECRET);
        if (!sign(signed).equals(r.p("sign"))) {
            throw new Fail(BAD_REQUEST, "签名错误");
        }
        JsonObject bot = s.data.getAsJsonArray("bots").get(0).getAsJsonObject();
        List<JsonObject> list = new ArrayList<>();
        list.add(obj("uId", a.id(), "name", a.user.get("nickname"), "avatar", a.user.get("headimgurl"),
                "age", a.user.get("age"), "sex", a.user.get("sex")));
        list.add(obj("uId", bot.get("userId"), "name", bot.get("nickname"), "avatar", s.url() + "static/bot.png",
                "age", bot.get("age"), "sex", bot.get("sex")));
        return obj("uId", a.id(), "list", list);
    }

    /** After a lost round (BWBattleCheckShowRevive): a player of the battle with a revive left is offered it, which uses it. */
    private Object bwCheckShowRevive(Req r) {
        Account a = r.user();
        checkBw(r);
        int left = bwPlayers.contains(a.id()) ? bwRevives.getOrDefault(a.id(), 0) : 0;
        if (left > 0) {
            bwRevives.put(a.id(), left - 1);
        }
        return obj("canRevive", left > 0 ? 1 : 0, "msg", left > 0 ? "使用复活机会，继续下一轮" : "没有复活机会了");
    }

    /** The bonus shared by the players of the battle; each is paid once. */
    private Object bwBonus(Req r) {
        Account a = r.user();
        checkBw(r);
        if (!bwPlayers.contains(a.id())) {
            throw new Fail(BAD_REQUEST, "未加入本场");
        }
        int winners = bwPlayers.size();
        double bonus = Math.round(bw().get("bonus").getAsDouble() / winners * 100) / 100.0;
        if (bwPaid.add(a.id())) {
            bwCash.merge(a.id(), bonus, Double::sum);
        }
        return obj("bwId", bw().get("bwId"), "bonus", bonus, "winnerCount", winners);
    }
}
