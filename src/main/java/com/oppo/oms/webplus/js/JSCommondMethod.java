/*
 * Every public method here has the (WebView, JSONObject, JsCallback, Handler) shape that
 * JsCallJava invokes reflectively. setClientTitle and finishPage copy params into event objects
 * and send them through the handler. getToken and statisticsDCS forward to the
 * CommonRegisterManager singleton. None of these methods replies through callback itself. When
 * called through JsCallJava, params is never null, because an empty object replaces a missing
 * query.
 */
package com.oppo.oms.webplus.js;

import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.oppo.oms.webplus.CommonRegisterManager;
import com.oppo.oms.webplus.jsbridge.JsCallback;

import org.json.JSONObject;

/**
 * 网页可调用的通用原生方法（经 RainbowBridge 注入）。
 * 标题栏、结束页面的事件以 605、606 发给页面所在Activity的handler，eventTag 为发起调用的WebView的hashCode
 */
public class JSCommondMethod {

    public static final int MSG_CLIENT_TITLE = 605;
    public static final int MSG_FINISH = 606;

    /**
     * 设置标题栏：title, isNeedBackIcon, nextText, isNeedRightIcon
     */
    public static void setClientTitle(WebView webView, JSONObject params, JsCallback callback, Handler handler) {
        JSClientTitleEvent event = new JSClientTitleEvent();
        // Tags the event with the calling WebView, so the receiver can match it to the page that
        // asked.
        event.eventTag = webView.hashCode();
        event.title = params.optString("title");
        // A missing isNeedBackIcon defaults to true. A missing isNeedRightIcon gives false, and
        // missing strings give "".
        event.isNeedBackIcon = params.optBoolean("isNeedBackIcon", true);
        event.nextText = params.optString("nextText");
        event.isNeedRightIcon = params.optBoolean("isNeedRightIcon");
        send(handler, MSG_CLIENT_TITLE, event);
    }

    /**
     * 结束页面并带回操作结果：operateType, operateSuccess, operateResult
     */
    public static void finishPage(WebView webView, JSONObject params, JsCallback callback, Handler handler) {
        JSFinishEvent event = new JSFinishEvent();
        event.eventTag = webView.hashCode();
        event.operate = new JSFinishEvent.JSFinishOperate();
        event.operate.operateType = params.optString("operateType");
        // Missing fields give operateSuccess false and empty strings for type and result.
        event.operate.operateSuccess = params.optBoolean("operateSuccess");
        event.operate.operateResult = params.optString("operateResult");
        send(handler, MSG_FINISH, event);
    }

    public static void getToken(WebView webView, JSONObject params, JsCallback callback, Handler handler) {
        CommonRegisterManager.getInstance().getToken(webView, params, callback, handler);
    }

    public static void statisticsDCS(WebView webView, JSONObject params, JsCallback callback, Handler handler) {
        CommonRegisterManager.getInstance().statisticsDCS(webView, params, callback, handler);
    }

    /**
     * With a null handler the event is silently dropped. obtainMessage takes a Message from the
     * shared pool.
     */
    private static void send(Handler handler, int what, Object obj) {
        if (handler != null) {
            Message message = handler.obtainMessage(what, obj);
            handler.sendMessage(message);
        }
    }

    public static class JSFinishEvent {
        public int eventTag;
        public JSFinishOperate operate;

        public static class JSFinishOperate {
            public String operateType;
            public boolean operateSuccess;
            public String operateResult;
        }
    }

    public static class JSClientTitleEvent {
        public int eventTag;
        public String title;
        public boolean isNeedBackIcon;
        public String nextText;
        public boolean isNeedRightIcon;

        /**
         * 右侧按钮图标：nextText 为图标名（more, share, search, help），其他为0（不显示图标）
         */
        public static int getRigitIconResId(String iconName) {
            // Matching is exact and case-sensitive: "share" gives ic_menu_share, while "Share" or
            // "close" gives 0.
            if ("more".equals(iconName)) {
                return android.R.drawable.ic_menu_more;
            } else if ("share".equals(iconName)) {
                return android.R.drawable.ic_menu_share;
            } else if ("search".equals(iconName)) {
                return android.R.drawable.ic_menu_search;
            } else if ("help".equals(iconName)) {
                return android.R.drawable.ic_menu_help;
            }
            return 0;
        }
    }
}
