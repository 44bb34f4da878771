/*
 * Holds the process's login session: the three tokens, the login credential, the login type, the
 * user and a logged-in flag, mirrored under the "account" preferences store so that a later
 * process can restore them. getInstance reads the stored values on the first call made after an
 * application context exists, derives loggedIn from them and passes the user id to MarioSdk. A
 * login result flows through saveLoginResult into the token setters and saveUser, which update the
 * field and, when a context exists, the stored copy; clearLoginState and logout undo both. The
 * mode given to setPlatform decides which registered login platforms getAvailableLogins offers,
 * and battle info is a static cache filled from the store on first read.
 */
package com.lanmera.account;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanmera.account.api.ServerLoginResult;
import com.lanmera.account.model.User;
import com.lanmera.app.XgameApplication;
import com.lanmera.common.util.PrefsStore;
import com.lanmera.monitor.ActivityTracker;
import com.lanmera.personal.model.UserBattleInfo;
import com.lanmera.social.login.LoginPlatform;
import com.lanmera.social.login.LoginPlatformRegistry;
import com.lanmera.ui.AppRouter;
import com.lanmera.util.dialog.DialogLifecycle;
import com.miui.zeus.mario.sdk.MarioSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton, created when the class loads, holding the login-platform mode, a
 * logged-in flag and the session (token, user, login type), kept in SharedPreferences.
 */
public class AccountManager2 {

    /**
     * Built eagerly at class load, but the session is not read here: the application context may
     * not exist yet, so each getInstance call tries the read instead.
     */
    private static AccountManager2 instance = new AccountManager2();


    /**
     * Until setPlatform changes it, getAvailableLogins returns every non-null registered platform.
     */
    private PlatformMode platform = PlatformMode.ALL_PLATFORM;

    /**
     * 用户登录状态标志。
     */
    private boolean loggedIn = false;

    private static final String PREF_NAME = "account";

    private String token;
    private String adToken;
    private String bailuToken;
    private String loginCredential;
    private int loginType;
    private User user = new User();
    /**
     * Set only after the stored values were actually read, so getInstance calls made before the
     * context exists see empty fields and retry later.
     */
    private boolean restored;

    /**
     * Static and shared apart from the instance; stays null until getBattleInfo finds stored JSON
     * or saveBattleInfo sets it, and clearLoginState resets it.
     */
    private static UserBattleInfo battleInfo;


    public enum PlatformMode {
        ALL_PLATFORM,
        ONLY_MANUFACTURER_PLATFORM;
    }

    /**
     * Every call passes through restoreSession, which returns at once after the first successful
     * read.
     */
    public static AccountManager2 getInstance(){
        instance.restoreSession();
        return instance;
    }

    private AccountManager2(){

    }

    /**
     * Reads the stored session once, as soon as the application context exists.
     */
    private void restoreSession(){
        Context context = XgameApplication.getAppContext();
        // Returning without setting restored lets a later call read the store once the context
        // exists.
        if (restored || context == null) {
            return;
        }
        restored = true;
        token = PrefsStore.getString(context, PREF_NAME, "token", null);
        adToken = PrefsStore.getString(context, PREF_NAME, "ad_token", null);
        bailuToken = PrefsStore.getString(context, PREF_NAME, "bailu_token", null);
        loginCredential = PrefsStore.getString(context, PREF_NAME, "login_credential", null);
        loginType = PrefsStore.getInt(context, PREF_NAME, "login_type", 0);
        String json = PrefsStore.getString(context, PREF_NAME, "user", null);
        // With no stored JSON the user built with the instance is kept.
        if (!TextUtils.isEmpty(json)) {
            user = new Gson().fromJson(json, User.class);
        }
        // Both parts must hold: a stored token "abc" with a stored user whose id is 0 still gives
        // loggedIn false.
        loggedIn = !TextUtils.isEmpty(token) && user.getUserId() != 0L;
        // The restored id is passed to MarioSdk even when the session turns out not to be logged
        // in.
        MarioSdk.setUid(user.getUserId());
    }


    public void setPlatform(Context context,PlatformMode platform){
        // The mode is stored before either branch runs, so getAvailableLogins uses it whatever the
        // manufacturer.
        this.platform = platform;

        if (this.platform == PlatformMode.ONLY_MANUFACTURER_PLATFORM){
            if (isVivo()){
                initManufacturerPlatform(context);
            }
        } else if (this.platform == PlatformMode.ALL_PLATFORM){
            initPlatforms(context);
        }
    }

    private void initPlatforms(final Context context){
        initManufacturerPlatform(context);
    }

    private void initManufacturerPlatform(final Context context){
    }

    /**
     * Lowercasing the reported manufacturer makes "VIVO" and "vivo" both match.
     */
    public static boolean isVivo(){
        return Build.MANUFACTURER.toLowerCase().equals("vivo");
    }
    public static boolean isHuawei(){
        return Build.MANUFACTURER.toLowerCase().equals("huawei");
    }

    /**
     * Builds a new list on each call, in registry order, skipping null entries.
     */
    public List<LoginPlatform>
                getAvailableLogins(){
        List<LoginPlatform> logins = new ArrayList<>();
        if (this.platform == PlatformMode.ALL_PLATFORM){
            for (LoginPlatform login: LoginPlatformRegistry.platforms){
                if (login != null){
                    logins.add(login);
                }
            }
        } else if (this.platform == PlatformMode.ONLY_MANUFACTURER_PLATFORM){
            // Remembers the default manufacturer platform; if several are marked default, the last
            // one in the registry wins.
            LoginPlatform defaultPlatformLogin = null;
            boolean sameType = false;
            for (LoginPlatform login : LoginPlatformRegistry.platforms){
                if (login != null){
                    if (!login.isManufacturerPlatform() /*只加入非厂商渠道*/){
                        logins.add(login);
                    } else { //如果是手机厂商渠道的，则只加入与当前厂商相同的平台
                        if (login.isDefaultPlatform()){
                            defaultPlatformLogin = login;
                        }
                        // Example: on a vivo device with registry [wechat, huawei (default), vivo]
                        // the result is [wechat, vivo]; on a device of another maker it is
                        // [wechat, huawei], the default appended at the end.
                        if (Build.MANUFACTURER.toLowerCase().equals(login.manufacturer)){
                            logins.add(login);
                            sameType = true;
                        }
                    }
                }
            }

            //如果有相同的手机平台，则不再添加默认平台
            if (!sameType && defaultPlatformLogin != null){
                // A default platform that matched the device was already added in the loop, and
                // sameType then blocks a second copy.
                logins.add(defaultPlatformLogin);
            }
        }

        return logins;
    }

    public void dismissDialog(){
        // Only forwards to DialogLifecycle.notifyDialogBegin; no dialog reference is held here.
        DialogLifecycle.notifyDialogBegin();
    }

    public void logout(){
        // The session is cleared before the tracked activities are finished and the login route is
        // opened.
        clearLoginState();
        final Context context = XgameApplication.getAppContext();
        // The application context is cast to Application for the tracker.
        ActivityTracker.getInstance((Application) context).finishTrackedActivities();

        AppRouter.openRoute("xgame://lanmera.com/login");
    }

    /**
     * Unbinds push, then clears the session, stored and in memory, and the loggedIn flag.
     */
    public void clearLoginState(){
        //退出登录时取消推送绑定。
          com.lanmera.push.PushHelper.unbind();

        //清理用户登录状态
        token = null;
        // Memory is reset regardless of whether a context exists.
        adToken = null;
        bailuToken = null;
        loginCredential = null;
        loginType = 0;
        // A fresh User rather than null keeps getUser and getUserId usable after logout.
        user = new User();
        battleInfo = null;
        loggedIn = false;
        MarioSdk.setUid(0);
        Context context = XgameApplication.getAppContext();
        // Without a context only memory is cleared; the stored session would then be read back by
        // the next process.
        if (context != null) {
            // The keys written by the setters, saveUser and saveBattleInfo.
            for (String key : new String[]{"token", "ad_token", "bailu_token", "login_credential", "login_type", "user", "battle_info"}) {
                PrefsStore.remove(context, PREF_NAME, key);
            }
            // Written with the three-argument PrefsStore.putString, not into the "account" store
            // used for the other keys.
            PrefsStore.putString(context, "refresh_token_tag", "0");
        }
    }

    public void setLoggedIn(boolean loggedIn) {
        // Changes only the flag; nothing is stored, and the next process derives it again from the
        // stored token and user.
        this.loggedIn = loggedIn;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * 登录请求前调用：未登录时丢弃上次留下的用户信息。
     */
    public void prepareLogin() {
        // A logged-in session keeps its user; only a signed-out state is reset.
        if (!loggedIn) {
            user = new User();
        }
    }

    /**
     * Never null: a blank user stands for the signed-out state.
     */
    public User getUser() {
        // Returns the held object itself, so changes made by callers show up here.
        return user;
    }

    public long getUserId() {
        return user.getUserId();
    }

    /**
     * With persist the user is stored, and a stored token then makes the session logged in.
     */
    public void saveUser(User user, boolean persist) {
        // A null user leaves every field and stored value as it was.
        if (user == null) {
            return;
        }
        this.user = user;
        // Without persist only memory changes and loggedIn is left untouched.
        if (persist) {
            putString("user", new Gson().toJson(user));
            // The token must already be set: saveLoginResult stores tokens first for this reason,
            // so a result carrying a token and a user ends logged in.
            if (!TextUtils.isEmpty(token)) {
                loggedIn = true;
                MarioSdk.setUid(user.getUserId());
            }
        }
    }

    /**
     * Stores what a login or token refresh returns: each non-empty token, then the user.
     */
    public void saveLoginResult(ServerLoginResult result) {
        if (result == null) {
            return;
        }
        // Empty tokens are skipped, so a result that omits one keeps the value held before.
        if (!TextUtils.isEmpty(result.getToken())) {
            setToken(result.getToken());
        }
        if (!TextUtils.isEmpty(result.getAdServiceToken())) {
            setAdServiceToken(result.getAdServiceToken());
        }
        if (!TextUtils.isEmpty(result.getBailuToken())) {
            setBailuToken(result.getBailuToken());
        }
        // A result with no user still stores its tokens; saveUser then returns without changes.
        saveUser(result.getUser(), true);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
        putString("token", token);
    }

    public String getAdToken() {
        return adToken;
    }

    public void setAdServiceToken(String adToken) {
        this.adToken = adToken;
        putString("ad_token", adToken);
    }

    public String getBailuToken() {
        return bailuToken;
    }

    public void setBailuToken(String bailuToken) {
        this.bailuToken = bailuToken;
        putString("bailu_token", bailuToken);
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
        Context context = XgameApplication.getAppContext();
        if (context != null) {
            // Uses putInt directly because the putString helper only stores strings.
            PrefsStore.putInt(context, PREF_NAME, "login_type", loginType);
        }
    }

    /**
     * Phone login keeps the server's sign here, third-party logins the platform access token.
     */
    public String getLoginCredential() {
        return loginCredential;
    }

    public void setLoginCredential(String loginCredential) {
        this.loginCredential = loginCredential;
        putString("login_credential", loginCredential);
    }

    public static UserBattleInfo getBattleInfo() {
        // Stays null while the store holds no battle info, so each call retries the read; this
        // static path does not trigger restoreSession.
        if (battleInfo == null) {
            Context context = XgameApplication.getAppContext();
            String json = context == null ? null : PrefsStore.getString(context, PREF_NAME, "battle_info", null);
            if (!TextUtils.isEmpty(json)) {
                battleInfo = new Gson().fromJson(json, UserBattleInfo.class);
            }
        }
        return battleInfo;
    }

    public static void saveBattleInfo(UserBattleInfo info) {
        battleInfo = info;
        // Goes through getInstance, so saving also restores the session if that has not happened
        // yet.
        getInstance().putString("battle_info", new Gson().toJson(info));
    }

    private void putString(String key, String value) {
        Context context = XgameApplication.getAppContext();
        // Without a context the write is dropped while the field update made by the caller
        // remains.
        if (context != null) {
            PrefsStore.putString(context, PREF_NAME, key, value);
        }
    }
}
