/*
 * Authenticates the shared socket. When the state is already 0, authenticate reports success at
 * once; otherwise it drops any current connection, registers a one-off listener and connects. On
 * open the listener sends an encrypted login packet, and a decrypted reply with msgId 2001 and
 * register 1 sets state 0 and reports true. A failed send, failed decryption, connection failure
 * or refused registration reports false, and each report unregisters the listener.
 */
package com.lanmera.websocket.impl;

import android.text.TextUtils;

import com.lanmera.account.AccountManager2;
import com.lanmera.common.util.CryptoUtils;
import com.lanmera.common.util.ThreadUtils;
import com.lanmera.websocket.SimpleSocketListener;
import com.lanmera.websocket.api.SocketService;

import java.io.UnsupportedEncodingException;

import okhttp3.Response;
import okhttp3.WebSocket;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * socket 连接状态的获取和监听
 * 
 */
public class SocketAuth {
    public static SocketService getSocketService() {
        return DefaultSocketService.getInstance();
    }

    public static void authenticate(final AuthCallback callback) {
        if (getSocketService().getState() == 0) {
            callback.onAuthResult(true);
        } else {
            final SimpleSocketListener listener = new SimpleSocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    boolean success = sendAuthRequest();
                    if (!success) {
                        notifyResult(false, this, callback);
                        getSocketService().disconnect();
                    }
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    notifyResult(false, this, callback);
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    String result = "";
                    try {
                        // text is the hex string the dispatcher made from a binary frame. If key
                        // or iv is still null, or if decoding or decryption throws, the catch
                        // reports false.
                        byte[] contentData = CryptoUtils.decryptAes(key.getBytes(), iv.getBytes(), CryptoUtils.hexToBytes(text));
                        result = new String(contentData);
                    } catch (Exception e) {
                        e.printStackTrace();
                        notifyResult(false, this, callback);
                        return;
                    }

                    handleResponse(result, this, callback);
                }
            };

            // Disconnect sets state 1, cancels the old socket and clears retries, so the connect
            // below opens a fresh socket and its open arrives as onOpen.
            getSocketService().disconnect();
            pendingListener = listener;
            // The registration is posted to the main thread before connect runs, so it is in place
            // before the open event, which is posted there too.
            getSocketService().updateListener(listener, true);
            getSocketService().connect();
        }
    }


    /**
     * The dispatcher holds its listeners weakly: the listener of the authentication under way is
     * kept here until its result.
     */
    private static SimpleSocketListener pendingListener;

    private static void notifyResult(final boolean result, final SimpleSocketListener listener, final AuthCallback callback) {
        // Clears the slot only if it still holds this listener, so the listener of a newer
        // authentication is kept.
        if (pendingListener == listener) {
            pendingListener = null;
        }
        // The service posts the removal to the main thread again, so the callback below fires
        // before the listener is gone.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                getSocketService().updateListener(listener, false);
            }
        });
        callback.onAuthResult(result);
    }

    private static void handleResponse(String text, SimpleSocketListener listener, AuthCallback callback) {
        if (isAuthResponse(text)) {
            if (isRegistered(text)) {
                getSocketService().setState(0);
                notifyResult(true, listener, callback);
            } else {
                getSocketService().disconnect();
                notifyResult(false, listener, callback);
            }
        }
    }

    private static boolean isAuthResponse(String content) {
        try {
            JSONObject contentObj = new JSONObject(content);
            String msgId  = contentObj.optString("msgId");
            // Compared as text, so a numeric msgId of 2001 also matches; a missing field never
            // does.
            return TextUtils.equals(msgId, "2001");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean isRegistered(String content) {
        try {
            JSONObject contentObj = new JSONObject(content);
            // optInt yields 0 when the field is missing or not a number, and that counts as not
            // registered.
            int register  = contentObj.optInt("register");
            return register == 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void closeService() {
        getSocketService().close();
    }

    private static boolean sendAuthRequest() {
        StringBuilder packetBuilder = new StringBuilder();
        String contentText = "";
        JSONObject contentObj = new JSONObject();
        try {
            contentObj.put("msgId", 2000);
            contentObj.put("userId", AccountManager2.getInstance().getUserId());
            contentObj.put("register", 0);

            // The plain text is the message id, a colon, then the JSON, e.g.
            // 2000:{"msgId":2000,"userId":…,"register":0}.
            packetBuilder.append("2000").append(":").append(contentObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        contentText = packetBuilder.toString();

        boolean result = false;
        try {
            // Encrypts the UTF-8 bytes and sends them as a binary frame; any exception, or a null
            // socket, makes this return false.
            result = getSocketService().send(ByteString.of(CryptoUtils.encryptAes(contentText.toString().getBytes("UTF-8"))));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private static String key;
    private static String iv;

    /**
     * Keeps key and iv for decrypting replies and also passes them to CryptoUtils; this must run
     * before a reply arrives, or decryption reports false.
     */
    public static void setCryptoKeys(String key, String iv) {
        SocketAuth.key = key;
        SocketAuth.iv = iv;
        CryptoUtils.setAesKey(key, iv);
    }

    public static String getKey() {
        return key;
    }

    public static String getIv() {
        return iv;
    }

    public interface AuthCallback {
        void onAuthResult(boolean result);
    }

}
