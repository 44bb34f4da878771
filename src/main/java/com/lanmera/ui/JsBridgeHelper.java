/*
 * Carries messages between a game page and native code over the JavaScript prompt channel.
 * injectBridge enables JavaScript and installs a WebChromeClient whose onJsPrompt cancels every
 * prompt. When the prompting frame's host matches the shown page's host, it classifies the prompt
 * text into a MessageType plus an argument and posts both to the listener on the main thread.
 * sendCallback works the other way, evaluating XMGameCallback(type, msg) in the page.
 */
package com.lanmera.ui;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.miui.webkit_api.JsPromptResult;
import com.miui.webkit_api.ValueCallback;
import com.miui.webkit_api.WebChromeClient;
import com.miui.webkit_api.WebView;

public class JsBridgeHelper {

    /**
     * Bound to the main looper, so every listener call runs on the UI thread whichever thread
     * delivered the prompt.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void injectBridge(WebView webView, JsMessageListener listener) {

        if (webView == null || listener == null) {
            return;
        }

        webView.getSettings().setJavaScriptEnabled(true);

        // This static setting applies to every WebView in the process, not only this one.
        WebView.setWebContentsDebuggingEnabled(true);

        // Replaces any WebChromeClient the view already had.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {

                // Cancelling makes prompt() in the page return null without showing a dialog.
                // Returning true below tells the WebView the prompt was handled.
                result.cancel();

                // Only the shown page's own site may use the bridge, not a frame of another site in it.
                String page = view.getUrl();
                // A prompt from a frame on another host is dropped without any reply to the page.
                if (page != null && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(page).getHost())) {
                    dispatchPrompt(message, listener);
                }
                return true;
            }
        });

    }

    private static void dispatchPrompt(String message, JsMessageListener listener) {
        // Empty prompts are ignored. Otherwise the substrings are checked in order and the first
        // match wins, and unmatched text still posts TYPE_UNKNOW with an empty msg.
        if (!TextUtils.isEmpty(message)) {
            boolean shouldDelay = false;
            MessageType type = MessageType.TYPE_UNKNOW;
            String msg = "";
            if (message.contains("lanmera.com/single/Game/init") || message.contains("lanmera.com/multi/Game/init")) {
                type = MessageType.TYPE_INIT;
            } else if (message.contains("lanmera.com/multi/Game/gameLoaded") || message.contains("lanmera.com/single/Game/gameLoaded")) {
                type = MessageType.TYPE_GAME_LOADED;
            } else if (message.contains("lanmera.com/single/Game/start") || message.contains("lanmera.com/multi/Game/start")) {
                type = MessageType.TYPE_START;
            } else if (message.contains("lanmera.com/single/Game/getUserInfo") || message.contains("lanmera.com/multi/Game/getUserInfo")) {
                type = MessageType.TYPE_GET_USER_INFO;
            } else if (message.contains("lanmera.com/single/Game/gameOver") || message.contains("lanmera.com/multi/Game/gameOver")) {
                type = MessageType.TYPE_GAME_OVER;
                msg = extractParam(message, "result=");
                // gameOver is delayed 100 ms, so messages posted without delay within that window
                // are handled before it.
                shouldDelay = true;
            } else if (message.contains("lanmera.com/single/Game/gameError") || message.contains("lanmera.com/multi/Game/gameError")) {
                type = MessageType.TYPE_GAME_EXCEPTION;
                msg = extractParam(message, "error=");
            } else if (message.contains("lanmera.com/single/Game/showAd")) {
                type = MessageType.TYPE_SHOW_AD;
                msg = extractParam(message, "ad=");
            } else if (message.contains("lanmera.com/multi/Message/Message")) {
                type = MessageType.TYPE_FORWORD_TO_SERVER;
                msg = extractParam(message, "msg=");
            } else if (message.contains("lanmera.com/multi/Image/getBase64") || message.contains("lanmera.com/single/Image/getBase64")) {
                type = MessageType.TYPE_GET_IMAGE;
                msg = extractParam(message, "originUrl=");
            } else if (message.contains("lanmera.com/multi/Game/getSecretKey")) {
                type = MessageType.TYPE_GET_SECRET;
            }

            int delay = shouldDelay ? 100 : 0;

            MessageType finalType = type;
            String finalMsg = msg;
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onMessage(finalType, finalMsg);
                }
            }, delay);

            Log.e("GameBridge", "js callback : type = " + type + "    msg = " + msg);
        }
    }

    private static String extractParam(String message, String s) {
        // Returns everything after the first occurrence of the marker up to the end, with no URL
        // decoding. For example, "x/gameError?error=bad&y=1" with "error=" gives "bad&y=1"; a
        // missing marker gives "".
        int index = message.indexOf(s);
        if (index < 0) {
            return "";
        }
        return message.substring(index + s.length());
    }

    public static void sendCallback(WebView webView, int type, String msg) {
        if (webView != null) {
            // msg is inserted as raw JavaScript, so callers pass JSON or text they have already
            // quoted. For example, type 5 with "{}" runs XMGameCallback(5,{}).
            webView.evaluateJavascript("XMGameCallback(" + type + "," + msg + ")", new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                    logResult((String) value);
                }

                public void logResult(String result) {
                    Log.d("GameBridge", "onReceiveValue : " + result);
                }
            });
        }
    }

    /**
     * TYPE_UNKNOW is posted for unmatched prompts. GameJsBridge's switch has no case for it, so it
     * is ignored there.
     */
    public enum MessageType {
        TYPE_INIT,
        TYPE_GAME_LOADED,
        TYPE_START,
        TYPE_GET_USER_INFO,
        TYPE_GAME_OVER,
        TYPE_GAME_EXCEPTION,
        TYPE_SHOW_AD,
        TYPE_FORWORD_TO_SERVER,
        TYPE_UNKNOW, TYPE_GET_IMAGE, TYPE_GET_SECRET,
    }

    public interface JsMessageListener {
        void onMessage(MessageType type, String msg);
    }

}
