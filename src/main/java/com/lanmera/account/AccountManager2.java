package com.lanmera.account;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.lanmera.monitor.ActivityTracker;
import com.lanmera.social.login.LoginPlatform;
import com.lanmera.social.login.LoginPlatformRegistry;
import com.lanmera.ui.AppRouter;
import com.lanmera.util.dialog.DialogLifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton, created when the class loads, holding the login-platform mode and a
 * logged-in flag.
 */
public class AccountManager2 {

    private static AccountManager2 instance = new AccountManager2();


    private PlatformMode platform = PlatformMode.ALL_PLATFORM;

    /**
     * 用户登录状态标志。
     */
    private boolean loggedIn = false;


    public enum PlatformMode {
        ALL_PLATFORM,
        ONLY_MANUFACTURER_PLATFORM;
    }

    public static AccountManager2 getInstance(){
        return instance;
    }

    private AccountManager2(){

    }


    /**
     * The mode is stored before any init, so getAvailableLogins follows it even when no init runs;
     * in manufacturer-only mode init runs only when isVivo matches.
     */
    public void setPlatform(Context context,PlatformMode platform){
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
     * Compares the lowercased Build.MANUFACTURER to a fixed name; case differences in the device
     * value don't matter.
     */
    public static boolean isVivo(){
        return Build.MANUFACTURER.toLowerCase().equals("vivo");
    }
    public static boolean isHuawei(){
        return Build.MANUFACTURER.toLowerCase().equals("huawei");
    }

    /**
     * Builds a new list on each call and skips null registry entries, keeping registry order.
     * Manufacturer-only mode keeps every non-manufacturer login, plus manufacturer logins whose
     * manufacturer equals the lowercased device manufacturer.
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
                        if (Build.MANUFACTURER.toLowerCase().equals(login.manufacturer)){
                            logins.add(login);
                            sameType = true;
                        }
                    }
                }
            }

            //如果有相同的手机平台，则不再添加默认平台
            if (!sameType && defaultPlatformLogin != null){
                // Fallback: the last default manufacturer login seen is appended at the end, but
                // only when no manufacturer login matched. Example: registry [A non-manufacturer,
                // B default for another maker] gives [A, B].
                logins.add(defaultPlatformLogin);
            }
        }

        return logins;
    }

    public void dismissDialog(){
        DialogLifecycle.notifyDialogBegin();
    }

    /**
     * Clears login state, finishes tracked activities, then opens the login route. The held
     * context is cast to Application, so any other context type throws.
     */
    public void logout(){
        clearLoginState();
        final Context context = com.lanmera.common.lifecycle.ContextHolder.getContext();
        ActivityTracker.getInstance((Application) context).finishTrackedActivities();

        AppRouter.openRoute("appscheme://app.example/login");
    }

    /**
     * Only unbinds push and delegates to AccountManager3; the loggedIn flag here is left as it
     * was.
     */
    public void clearLoginState(){
        //退出登录时取消推送绑定。
          com.lanmera.push.PushHelper.unbind();

        //清理用户登录状态
         AccountManager3.getInstance().clearLoginState();
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }
}
