package com.lanmera.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.baiwan.pk.R;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.miui.zeus.mario.sdk.MarioSdk;
import com.lanmera.account.AccountManager2;
import com.lanmera.app.AppConfig;
import com.lanmera.app.XgameApplication;
import com.lanmera.base.AppSettingsProvider;
import com.lanmera.base.model.ClientSettings;
import com.lanmera.battle.BattleLauncher;
import com.lanmera.common.util.IntentLauncher;
import com.lanmera.common.util.ToastUtil;
import com.lanmera.statistic.StatisticReporter;
import com.lanmera.ui.activity.CommonWebViewActivity;
import com.lanmera.ui.activity.invite.BattleFriendsActivity;
import com.lanmera.util.StringUtil;
import com.lanmera.util.UrlSigner;

import java.util.Map;
import java.util.Set;

public final class AppRouter {

    /**
     * These URL constants are built once, when the class initialises, from AppConfig.getBaseUrl().
     * A base URL that changes later is not reflected in them.
     */
    public static final String WITHDRAW_URL = AppConfig.getBaseUrl() + "/act/game-task-v2/#/withdraw";
    public static final String STRATEGY_URL = AppConfig.getBaseUrl() + "/act/game-task-v2/#/strategy";
    public static final String CASH_MALL_URL = AppConfig.getBaseUrl() + "/v1/enterCashMall?dbredirct=http%3a%2f%2ftrade.m.duiba.com.cn%2fcrecord%2frecord";
    public static final String COIN_MALL_URL = AppConfig.getBaseUrl() + "/v1/enterCoinMall";

    /**
     * Read only by openMyAwards. The values props_will_expire and obtain_new_props select tab 0;
     * any other value, including the initial empty string, selects tab 1.
     */
    public static String taskEvent = "";

    /**
     * Falls back to the application context when no current Activity is tracked. In that case
     * every MarioSdk branch below fails its instanceof Activity check and does nothing.
     */
    private static Context getAppContext() {
        ContextWrapper wrapper = XgameApplication.getCurrentActivity();
        return wrapper == null ? XgameApplication.getInstance() : wrapper;
    }

    public static void openHomeTab1() {
        IntentLauncher.launch(getAppContext(), "xgame://lanmera.com/home?tab=1");
    }

    public static void openHomeTab2() {
        IntentLauncher.launch(getAppContext(), "xgame://lanmera.com/home?tab=2");
    }

    public static void openInvite() {
        IntentLauncher.launch(getAppContext(), "xgame://lanmera.com/invite");
    }

    /**
     * Null settings count as an empty URL. Without a URL the SDK task center opens, but only with
     * an Activity and an ad token; otherwise the call does nothing and reports nothing.
     */
    public static void openTaskCenter() {
        ClientSettings settings = AppSettingsProvider.getSettings();
        String url = "";
        if (settings != null) {
            url = settings.taskCenterUrl;
        }

        if (!TextUtils.isEmpty(url)) {
            openUrl(url);
        } else {
            Context context = getAppContext();
            String sessionId = AccountManager2.getInstance().getAdToken();
            if (context instanceof Activity && !TextUtils.isEmpty(sessionId)) {
                MarioSdk.startTaskCenter((Activity) context, sessionId);
                // The page view is reported only when the SDK screen was actually started.
                StatisticReporter.reportPageView("任务列表页", "READY", null);
            }
        }
    }

    /**
     * This uses the same Activity and token guard as openTaskCenter. Without both, nothing opens
     * and nothing is reported.
     */
    public static void openInviteCodeInput() {
        Context context = getAppContext();
        String sessionId = AccountManager2.getInstance().getAdToken();
        if (context instanceof Activity && !TextUtils.isEmpty(sessionId)) {
            MarioSdk.inputCode((Activity) context, sessionId);
            StatisticReporter.reportPageView("填写邀请码页", "READY", null);
        }
    }

    public static void openMyAwards() {
        // For example, taskEvent "obtain_new_props" gives ?tabIndex=0#/myAward, and taskEvent ""
        // keeps ?tabIndex=1#/myAward.
        String url = AppConfig.getBaseUrl() + "/act/game-task-v2/?tabIndex=1#/myAward";
        if ("props_will_expire".equals(taskEvent) || "obtain_new_props".equals(taskEvent)) {
            url = AppConfig.getBaseUrl() + "/act/game-task-v2/?tabIndex=0#/myAward";
        }

        openUrl(url);
    }

    /**
     * Tries settings.apprenticeUrl first, then STRATEGY_URL, then MarioSdk.inviteFollower under
     * the usual Activity and token guard.
     */
    public static void openApprentice() {
        ClientSettings settings = AppSettingsProvider.getSettings();
        String url = "";
        if (settings != null) {
            url = settings.apprenticeUrl;
        }

        if (!TextUtils.isEmpty(url)) {
            openUrl(url);
        } else if (!TextUtils.isEmpty(STRATEGY_URL)) {
            openUrl(STRATEGY_URL);
        } else {
            Context context = getAppContext();
            String sessionId = AccountManager2.getInstance().getAdToken();
            if (context instanceof Activity && !TextUtils.isEmpty(sessionId)) {
                MarioSdk.inviteFollower((Activity) context, sessionId);
            }
        }
    }

    /**
     * The fetched settings are ignored; a successful fetch only gates opening the withdraw page.
     * On failure the user sees a relogin toast instead.
     */
    public static void openWithdraw() {
        AppSettingsProvider.fetchSettings(new AppSettingsProvider.SettingsCallback() {
            @Override
            public void onSuccess(ClientSettings settings) {
                openUrl(AppRouter.WITHDRAW_URL);
            }

            @Override
            public void onError() {
                ToastUtil.show(getAppContext(), R.string.please_relogin);
            }
        });
    }

    /**
     * Uses settings.cashRecord only when it passes isUrlOrScheme; otherwise it uses CASH_MALL_URL.
     * For example, a value of "abc" fails the check and falls back.
     */
    public static void openCashRecord() {
        AppSettingsProvider.fetchSettings(new AppSettingsProvider.SettingsCallback() {
            @Override
            public void onSuccess(ClientSettings settings) {
                String url = "";
                if (settings != null) {
                    url = settings.cashRecord;
                }

                if (TextUtils.isEmpty(url) || !isUrlOrScheme(url)) {
                    url = CASH_MALL_URL;
                }

                openUrl(url);
            }

            @Override
            public void onError() {
                ToastUtil.show(getAppContext(), R.string.please_relogin);
            }
        });
    }

    public static boolean isUrlOrScheme(String url) {
        return url != null && (URLUtil.isValidUrl(url) || url.startsWith("xgame://"));
    }

    public static boolean isIntentUrl(String url) {
        return url != null && url.startsWith("intent://");
    }

    /**
     * Same shape as openCashRecord: settings.mall if it is a usable URL or scheme, otherwise
     * COIN_MALL_URL.
     */
    public static void openMall() {
        AppSettingsProvider.fetchSettings(new AppSettingsProvider.SettingsCallback() {
            @Override
            public void onSuccess(ClientSettings settings) {
                String url = "";
                if (settings != null) {
                    url = settings.mall;
                }

                if (TextUtils.isEmpty(url) || !isUrlOrScheme(url)) {
                    url = COIN_MALL_URL;
                }

                openUrl(url);
            }

            @Override
            public void onError() {
                ToastUtil.show(getAppContext(), R.string.please_relogin);
            }
        });
    }

    private static void openUrl(String url) {
        // Internal web opens always use signing type 1.
        openWebView(url, 1);
    }

    private static void openWebView(String url, int type) {
        // The activity receives the URL returned by UrlSigner.appendParamsByType, not the original
        // one.
        CommonWebViewActivity.start(getAppContext(), UrlSigner.appendParamsByType(url, type));
    }

    public static void openRoute(String route) {
        openWithType(route, 1);
    }

    public static void openWithType(String route, int type) {
        route(route, type, false, false);
    }

    public static void openWithFlags(String route, boolean isActivityNeedLogin, boolean asNewTask) {
        route(route, 1, isActivityNeedLogin, asNewTask);
    }

    public static void route(String route, int type, boolean isActivityNeedLogin, boolean asNewTask) {
        // Null or blank routes are ignored. All later checks see the trimmed string, so whitelist
        // and table lookups must match exactly after trimming.
        if (StringUtil.isBlankOrNullString(route)) {
            return;
        }
        route = route.trim();

        // Any route outside WHITELIST needs login, including taskcenter and full web URLs, and the
        // requested route is dropped. The login route is itself whitelisted, so the recursive
        // openRoute does not come back into this branch.
        if (needsLogin(route) && !AccountManager2.getInstance().isLoggedIn()) {
            if (isActivityNeedLogin) {
                AccountManager2.getInstance().dismissDialog();
            } else {
                openRoute("xgame://lanmera.com/login");
            }
            return;
        }

        // Exact-match table actions run before any URL checks.
        if (runRouteAction(route)) {
            return;
        }

        //pattern : growth.*
        if (route.contains("growth.")) {
            // Any route containing "growth." anywhere, even inside a web URL, goes to the SDK web
            // view rather than CommonWebViewActivity.
            openWebViewWithSession(XgameApplication.getCurrentActivity(), route);
            return;
        }

        // The URL check comes before the battle check, so a web URL containing battle/match opens
        // in the web view with the caller's type.
        if (StringUtil.isUrl(route)) {
            openWebView(route, type);
            return;
        }

        if (route.contains("battle/match")) {
            openBattle(route);
            return;
        }

        if (isUrlOrScheme(route) || isIntentUrl(route)) {
            IntentLauncher.launch(getAppContext(), route, asNewTask);
            return;
        }

        IntentLauncher.launch(getAppContext(), "xgame://lanmera.com/" + route, asNewTask);
    }

    // routes that can be opened without being logged in
    private static final Set<String> WHITELIST = Sets.newHashSet(new String[]{
            "xgame://lanmera.com/login",//登录界面
            "xgame://lanmera.com/home",//首页
            "xgame://lanmera.com/home?tab=1",
            "xgame://lanmera.com/home#exit",//退出应用
            "xgame://lanmera.com/home?page=gameList"//首页游戏列表
    });

    /**
     * Maps exact route strings to actions. It is filled once in the static block and only read
     * afterwards.
     */
    private static final Map<String, Runnable> routeActions = Maps.newHashMap();
    static {
        routeActions.put("taskcenter", new Runnable() {
            @Override
            public void run() {
                openTaskCenter();
            }
        });
    }

    /**
     * Matching uses case-sensitive equals, so "TaskCenter" finds no action and continues through
     * route().
     */
    private static boolean runRouteAction(String route) {
        for (String key : routeActions.keySet()) {
            if (key.equals(route)) {
                routeActions.get(key).run();
                return true;
            }
        }
        return false;
    }

    /**
     * Matching is by exact string, so a whitelisted link with an extra query parameter or a
     * trailing slash needs login.
     */
    private static boolean needsLogin(String route) {
        return !StringUtil.isBlankOrNullString(route) && !WHITELIST.contains(route);
    }

    public static void openBattle(String route) {
        BattleLauncher.launch(getAppContext(), route);
    }

    public static void openBattleFriends(Context context) {
        // Uses the given context directly, unlike the other helpers, which use getAppContext.
        context.startActivity(new Intent(context, BattleFriendsActivity.class));
    }

    public static void openWebViewWithSession(Activity context, String url) {
        String sessionId = AccountManager2.getInstance().getAdToken();
        // The instanceof check also rejects a null context. A missing ad token makes the call do
        // nothing.
        if (context instanceof Activity && !TextUtils.isEmpty(sessionId)) {
            MarioSdk.startWebView((Activity) context, url, sessionId);
        }
    }

}
