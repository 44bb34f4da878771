/*
 * Bridges a login presenter to the app event bus. The presenter reports back through this view,
 * which posts a ResultEvent on the default EventBus: true with the state as text on a state
 * change, false with the message on error. startLogin and release register and unregister the
 * presenter's event bus subscription and are used as a pair.
 */
package com.lanmera.ui.activity;

import android.app.Activity;
import android.util.Log;

import com.lanmera.account.event.ResultEvent;
import com.lanmera.account.presenter.LoginPresenter;
import com.lanmera.account.ui.LoginViewCallback;

public class FastLoginView implements LoginViewCallback {

    private Activity activity ;
    private LoginPresenter loginManager ;

    /**
     * Quick login (type 1000) for the activity; its results come back to this view.
     */
    public FastLoginView(Activity activity) {
        this.activity = activity;
        loginManager = new LoginPresenter(activity, 1000);
        loginManager.setViewCallback(this);
    }

    public void startLogin() {
        if(loginManager !=null){
            loginManager.registerEventBus();
        }
    }

    public void release(){
        if(loginManager!=null){
            loginManager.unregisterEventBus();
        }
        // Drops the activity reference so this view no longer holds it after release.
        activity = null ;
    }

    @Override
    public void onStateChanged(int loginState) {
        // The state is sent as its decimal string, e.g. 3 becomes "3".
        org.greenrobot.eventbus.EventBus.getDefault().post(new ResultEvent(true,Integer.toString(loginState)));
        Log.d("FastLoginView"," FastLoginView onLoginSuccess");
    }

    @Override
    public void onThirdLoginStarted(int type) {

    }

    @Override
    public void onError(int code, String errorMsg) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new ResultEvent(false,errorMsg));
        Log.d("FastLoginView"," FastLoginView onLoginFailed");
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onCodeResult(int code) {

    }
}
