/*
 * Part of the stand-in for the app's own server (see StandInServer): the battle websocket at
 * "/ws". Frames are "msgId:{json}" encrypted with AES/CBC/PKCS5Padding under the key and iv of
 * the protocol (data.json "socket", or the system properties xgame.ws_key / xgame.ws_iv), sent as
 * binary frames (a text frame may carry the same bytes in hex). "2000:{msgId,userId,register:0}"
 * authenticates the connection and is answered by the JSON {"msgId":2001,"userId":..,"register":1}.
 * Later frames are relayed unchanged to the other players of the sender's room (the frame's
 * "roomId", else the room the user was last seated in); a player alone in a room gets each message
 * back from the bot opponent (data.json "bots"), its user id replaced by the bot's. A frame whose
 * body has "gameOver" (the sender's result as the game gives it to the app: "3" win, "1" lose, "2"
 * draw) ends the sender's battle: a coin battle's winner is paid its prize (BattleEndpoints).
 */
package xgame.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

final class BattleSocket {

    private final StandInServer server;
    private final Map<WebSocket, Long> users = new HashMap<>();
    private final Map<WebSocket, String> roomOf = new HashMap<>();
    private final Map<String, Set<WebSocket>> rooms = new HashMap<>();
    /** Where each user plays: seeded from data.json "rooms", set by the battle endpoints. */
    private final Map<Long, String> seats = new HashMap<>();

    BattleSocket(StandInServer server) {
        this.server = server;
    }

    /** Seats a user in a room: the user's open connections move into it, and a later one joins it. */
    synchronized void seat(String roomId, long userId) {
        seats.put(userId, roomId);
        for (Map.Entry<WebSocket, Long> user : users.entrySet()) {
            if (user.getValue() == userId) {
                join(user.getKey(), roomId);
            }
        }
    }

    WebSocketListener listener() {
        return new WebSocketListener() {
            @Override
            public void onMessage(WebSocket ws, ByteString bytes) {
                receive(ws, bytes.toByteArray());
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                receive(ws, text.matches("([0-9a-fA-F]{2})+") ? ByteString.decodeHex(text).toByteArray()
                        : text.getBytes(StandardCharsets.UTF_8));
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                ws.close(1000, null);
                forget(ws);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                forget(ws);
            }
        };
    }

    private synchronized void receive(WebSocket ws, byte[] frame) {
        String text = decrypt(frame);
        if (text == null) {
            text = new String(frame, StandardCharsets.UTF_8);
        }
        int colon = text.indexOf(':');
        String msgId = colon > 0 ? text.substring(0, colon).trim() : "";
        JsonObject body;
        try {
            body = new JsonParser().parse(text.substring(colon + 1)).getAsJsonObject();
        } catch (RuntimeException e) {
            body = new JsonObject();
        }
        if (msgId.equals("2000")) {
            long userId = body.has("userId") ? body.get("userId").getAsLong() : 0;
            boolean known = server.account(userId) != null;
            if (known) {
                users.put(ws, userId);
                join(ws, seats.get(userId));
            }
            send(ws, StandInServer.obj("msgId", 2001, "userId", userId, "register", known ? 1 : 0).toString());
            return;
        }
        if (!users.containsKey(ws)) {
            send(ws, StandInServer.obj("msgId", 2001, "register", 0).toString());
            return;
        }
        if (body.has("roomId")) {
            join(ws, body.get("roomId").getAsString());
        }
        if (body.has("gameOver")) {
            server.battles.gameOver(roomOf.get(ws), users.get(ws), body.get("gameOver").getAsString());
        }
        Set<WebSocket> others = new LinkedHashSet<>(rooms.getOrDefault(roomOf.get(ws), new LinkedHashSet<>()));
        others.remove(ws);
        if (others.isEmpty()) {
            JsonObject bot = server.data.getAsJsonArray("bots").get(0).getAsJsonObject();
            for (String key : new String[] {"userId", "uId"}) {
                if (body.has(key)) {
                    body.add(key, bot.get("userId"));
                }
            }
            send(ws, (msgId.isEmpty() ? "" : msgId + ":") + body);
        } else {
            for (WebSocket other : others) {
                other.send(ByteString.of(frame));
            }
        }
    }

    private void join(WebSocket ws, String roomId) {
        if (roomId == null || roomId.equals(roomOf.get(ws))) {
            return;
        }
        leave(ws);
        roomOf.put(ws, roomId);
        rooms.computeIfAbsent(roomId, k -> new LinkedHashSet<>()).add(ws);
    }

    private synchronized void leave(WebSocket ws) {
        String room = roomOf.remove(ws);
        if (room != null && rooms.containsKey(room)) {
            rooms.get(room).remove(ws);
        }
    }

    /** A closed connection: it leaves its room and is no user's any more. */
    private synchronized void forget(WebSocket ws) {
        users.remove(ws);
        leave(ws);
    }

    private void send(WebSocket ws, String text) {
        try {
            ws.send(ByteString.of(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The frame's text, or null when it is not encrypted under the protocol's key. */
    private String decrypt(byte[] frame) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(frame), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private Cipher cipher(int mode) throws Exception {
        JsonObject keys = server.data.getAsJsonObject("socket");
        String key = System.getProperty("xgame.ws_key", keys.get("key").getAsString());
        String iv = System.getProperty("xgame.ws_iv", keys.get("iv").getAsString());
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return c;
    }
}
