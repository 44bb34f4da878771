/*
 * Connects one game WebView with the native side in both directions. The constructor registers
 * bridgeListener with the shared socket service and installs the prompt bridge. Requests from the
 * page arrive as MessageType values and are answered through numbered callbacks: 1 socket text, 2
 * account, 4 players, 5 init ack, 6 image, 7 key and iv. Lifecycle events go to
 * GameBridgeListener, and hex frames from the page are decoded and sent to the server. release()
 * undoes the registration and clears the view and listener, after which later callbacks do
 * nothing.
 */
package com.lanmera.ui;

import android.text.TextUtils;
import android.util.Base64;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.miui.webkit_api.WebView;
import com.lanmera.account.AccountManager2;
import com.lanmera.battle.BattleManager2;
import com.lanmera.battle.model.Player;
import com.lanmera.common.util.CryptoUtils;
import com.lanmera.common.util.FileUtils;
import com.lanmera.websocket.SimpleSocketListener;
import com.lanmera.websocket.impl.SocketAuth;

import java.io.File;

import okhttp3.Response;
import okhttp3.WebSocket;

import okio.ByteString;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameJsBridge {

    /**
     * Set to null by release(). sendCallback and fetchImage both tolerate null, so work that
     * finishes late simply sends nothing.
     */
    private WebView webView;

    /**
     * Also cleared by release(); every use checks for null first.
     */
    private GameBridgeListener listener;

    /**
     * Only the two-argument constructor produces a working bridge.
     */
    private GameJsBridge() {
    }

    /**
     * Turns server text into callback 1 and socket failures into listener.onError for as long as
     * this bridge is registered.
     */
    private SimpleSocketListener bridgeListener = new SimpleSocketListener() {
        @Override
        public void onMessage(WebSocket webSocket, String text) {
            // quoted and escaped so server text cannot break out of the JS string literal
            JsBridgeHelper.sendCallback(webView, 1, JSONObject.quote(text));
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            // A failure without a Throwable is not reported to the listener.
            if (listener != null && t != null) {
                listener.onError(t.getMessage());
            }
        }
    };

    public GameJsBridge(WebView webView, GameBridgeListener listener) {
        this.webView = webView;
        this.listener = listener;
        // Passing true registers bridgeListener; release() passes false with the same object.
        SocketAuth.getSocketService().updateListener(bridgeListener, true);

        bindBridge();
    }

    private void bindBridge() {
        JsBridgeHelper.injectBridge(webView, new JsBridgeHelper.JsMessageListener() {
            @Override
            public void onMessage(JsBridgeHelper.MessageType type, String msg) {
                switch (type) {
                    case TYPE_INIT:
                        if (listener != null) {
                            listener.onInit();
                        }
                        break;
                    case TYPE_GET_USER_INFO:
                        // A user-info request gets two replies, the account (callback 2) followed
                        // by the player list (callback 4).
                        sendAccountInfo();
                        sendPlayerList();
                        break;
                    case TYPE_GAME_LOADED:
                        if (listener != null) {
                            listener.onGameLoaded();
                        }
                        break;
                    case TYPE_START:
                        if (listener != null) {
                            listener.onStart();
                        }
                        break;
                    case TYPE_GAME_OVER:
                        if (listener != null) {
                            listener.onGameOver(msg);
                        }
                        break;
                    case TYPE_GAME_EXCEPTION:
                        if (listener != null) {
                            listener.onError(msg);
                        }
                        break;
                    case TYPE_GET_IMAGE:
                        fetchImage(msg);
                        break;
                    case TYPE_SHOW_AD:
                        showAd(msg);
                        break;
                    case TYPE_FORWORD_TO_SERVER:
                        // msg is a hex string from the page. It is turned into bytes and sent to
                        // the server as a binary frame.
                        SocketAuth.getSocketService().send(ByteString.of(CryptoUtils.hexToBytes(msg)));
                        break;
                    case TYPE_GET_SECRET:
                        // Replies with callback 7, carrying the socket key and iv.
                        sendSecretKey();
                        break;
                }
            }
        });
    }

    /**
     * Missing keys give adType 0 and an empty adId. Malformed JSON is logged and no ad is
     * requested.
     */
    private void showAd(String extra) {
        if (!TextUtils.isEmpty(extra)) {
            try {
                JSONObject obj = new JSONObject(extra);
                int adType = obj.optInt("adType");
                String adId = obj.optString("adId");
                if (listener != null) {
                    listener.onShowAd(adType, adId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void sendSecretKey() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("key", SocketAuth.getKey());
            obj.put("iv", SocketAuth.getIv());

            JsBridgeHelper.sendCallback(webView, 7, obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the file through Glide with the WebView's context, then replies with the original
     * URL and the file as Base64. If the view is gone or the file cannot be read, nothing is sent.
     */
    private void fetchImage(final String url) {
        if (webView != null) {
            Glide.with(webView.getContext()).download(url).into(new SimpleTarget<File>() {
                @Override
                public void onResourceReady(File resource, Transition<? super File> transition) {
                    byte[] data = FileUtils.readBytes(resource);
                    if (data != null) {
                        // Base64.DEFAULT inserts line breaks; JSONObject.toString escapes them as
                        // \n inside the string value.
                        String base64 = Base64.encodeToString(data, Base64.DEFAULT);
                        JSONObject object = new JSONObject();
                        try {
                            object.put("originUrl", url);
                            object.put("base64", base64);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The JSON text is passed unquoted, so the page receives an object literal
                        // rather than a string.
                        sendImageResult(object.toString());
                    }
                }
            });
        }
    }

    private void sendImageResult(String base64) {
        JsBridgeHelper.sendCallback(webView, 6, base64);
    }

    /**
     * Builds {uId, list:[self, opponent]}. The first entry comes from the account with robot 0;
     * the second comes from BattleManager2's player, with robot 1 or 0.
     */
    private void sendPlayerList() {
        JSONObject jsonObj = new JSONObject();
        try {
            Player myPlayer = BattleManager2.getInstance().getPlayer();
            if (myPlayer == null) {
                // With no player the method returns before sendCallback, so the page gets no
                // reply. A JSONException part way through still sends the partly built object.
                return;
            }
            jsonObj.put("uId", AccountManager2.getInstance().getUserId());
            JSONArray usersArray = new JSONArray();

            JSONObject oneUserObject = new JSONObject();
            oneUserObject.put("uId", AccountManager2.getInstance().getUserId());
            oneUserObject.put("name", AccountManager2.getInstance().getUser().getNickname());
            oneUserObject.put("avatar", AccountManager2.getInstance().getUser().getHeadimgurl());
            oneUserObject.put("sex", AccountManager2.getInstance().getUser().getGender());
            oneUserObject.put("age", AccountManager2.getInstance().getUser().getAge());
            oneUserObject.put("robot", 0);
            usersArray.put(oneUserObject);

            JSONObject anotherUserObject = new JSONObject();
            anotherUserObject.put("uId", myPlayer.getUserId());
            anotherUserObject.put("name", myPlayer.getName());
            anotherUserObject.put("avatar", myPlayer.getAvatar());
            anotherUserObject.put("sex", myPlayer.getGender());
            anotherUserObject.put("age", myPlayer.getAge());
            anotherUserObject.put("robot", myPlayer.isRobot() ? 1 : 0);
            usersArray.put(anotherUserObject);

            jsonObj.put("list", usersArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsBridgeHelper.sendCallback(webView, 4, jsonObj.toString());
    }

    private void sendAccountInfo() {
        // Gson serialises the whole user object as the callback 2 argument.
        JsBridgeHelper.sendCallback(webView, 2, new Gson().toJson(AccountManager2.getInstance().getUser()));
    }

    /**
     * The bridge does not send this on TYPE_INIT itself; the owner calls it when it chooses.
     */
    public void sendInitAck() {
        JsBridgeHelper.sendCallback(webView, 5, "{}");
    }

    /**
     * Must be called before the WebView is discarded so the shared socket service no longer
     * delivers to this bridge.
     */
    public void release() {
        webView = null;
        listener = null;
        SocketAuth.getSocketService().updateListener(bridgeListener, false);
    }

    /**
     * Page events reach these methods on the main thread through JsBridgeHelper's handler. onError
     * can also come from the socket listener's onFailure.
     */
    public interface GameBridgeListener {
        void onInit();
        void onStart();
        void onGameLoaded();
        void onGameOver(String msg);
        void onShowAd(int adType, String adId);
        void onError(String msg);
    }

}
