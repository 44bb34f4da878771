/*
 * Asks an account service in another package to sign a user in, binding to one of its two remote
 * services and sending a signed request from a worker thread. reqToken picks the app-code service
 * when that package's version code is 230 or more; otherwise startSignin uses the older one. Both
 * record the caller's Handler, bind, then start a thread that waits on lock until the connection
 * callback hands over the binder. resultHandler doubles as the busy flag and reqOwner names the
 * thread allowed to report. Every outcome reaches the caller as a Message whose obj is a
 * UserEntity.
 */
package com.oppo.account;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.nearme.aidl.IAskSignin;
import com.nearme.aidl.IAskSigninByAppCode;
import com.nearme.aidl.UserEntity;
import com.oppo.service.account.AccountAgent;

public class ReqSigninAgent {
    /**
     * Static, so the binder is shared by all instances of this class; each worker checks it before
     * deciding to wait for a connection.
     */
    private static IAskSignin signinService = null;
    private static IAskSigninByAppCode signinByAppCodeService = null;
    private ReqThread reqThread;
    private MyReqThread myReqThread;
    /**
     * Non-null while a request is in progress; the entry points treat it as the busy flag, and the
     * cancel, exception and no-service helpers clear it once they have sent their message.
     */
    private Handler resultHandler;
    /**
     * The worker thread whose result may still be delivered; a worker compares itself with this
     * under the instance lock before sending.
     */
    private Thread reqOwner;

    private Context context = null;

    public ReqSigninAgent(Context context) {
        this.context = context;
        initHandler();
    }

    /**
     * Cancels any pending request: its handler gets the cancel message and reqOwner is cleared, so
     * the running worker later finds it is no longer the owner and sends nothing.
     */
    public synchronized void initHandler() {
        sendCanceled();
        this.resultHandler = null;
        reqOwner = null;
    }
    private void sendCanceled() {
        Message message = new Message();
        UserEntity userEntity = new UserEntity(
                30001005, "Already canceled!", "", "");
        message.obj = userEntity;
        if (this.resultHandler != null) {
            this.resultHandler.sendMessage(message);
        }
        this.resultHandler = null;
    }

    /**
     * Goes only to the new caller's handler; the request already running keeps its handler and
     * owner.
     */
    private void sendOccupied(Handler handler) {
        Message message = new Message();
        UserEntity userEntity = new UserEntity(
                30001005, "Occupied error!", "", "");
        message.obj = userEntity;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    /**
     * Synchronized because worker threads reach it through callReqSignin; clearing reqOwner as
     * well means the failing worker does not also send a result.
     */
    private synchronized void sendException() {
        Message message = new Message();
        UserEntity userEntity = new UserEntity(
                30001006, "Exception error!", "", "");
        message.obj = userEntity;
        if (this.resultHandler != null) {
            this.resultHandler.sendMessage(message);
        }
        this.resultHandler = null;
        reqOwner = null;
    }

    private void sendNoServiceApk() {
        Message message = new Message();
        UserEntity userEntity = new UserEntity(
                30001007, "No service APK!", "", "");
        message.obj = userEntity;
        if (this.resultHandler != null) {
            this.resultHandler.sendMessage(message);
        }
        this.resultHandler = null;
    }

    /**
     * 判断手机上是否安装了用户中心的service apk
     */
    private boolean isServiceInstalled(Context context) {
        // Any lookup failure counts as not installed.
        boolean installed = false;
        try {
            PackageManager pm = context.getPackageManager();
            // 根据包名取得ApplicationInfo信息
            pm.getApplicationInfo("com.oppo.service.account", 8192);
            installed = true;
        } catch (PackageManager.NameNotFoundException nnfe) {
        } catch (Exception e) {
        }
        return installed;
    }


    /**
     * Runs one sign-in through the IAskSignin service; the password is hashed before it is signed
     * or sent.
     */
    protected class ReqThread extends Thread {
        String account;
        String password;
        String nonce;
        String secret;

        ReqThread(String account, String password, String nonce, String secret) {
            this.account = account;
            this.password = password;
            this.nonce = nonce;
            this.secret = secret;
        }

        @Override
        public void run() {
            synchronized (lock) {
                // If the connection arrived first, the binder is already set and the thread goes
                // on without waiting; otherwise the notify in onServiceConnected wakes it.
                if(signinService == null) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            password = Utilities.getMD5(Utilities.getUTF8Bytes(password));
            // The signature covers nonce, account and the hashed password joined in that order and
            // is keyed with secret; the hashed password, not the plain one, is what gets sent.
            String sign = HmacHelper.signMD5(nonce + account + password, secret);
            UserEntity userEntity = callReqSignin(account, password, nonce, sign);
            // The service is released before the result is delivered, whether or not the call
            // succeeded.
            unbindNearMeService();

            synchronized (ReqSigninAgent.this) {
                // A thread cancelled by initHandler or by sendException finds reqOwner changed and
                // stays silent.
                if (reqOwner == this) {
                    if ((userEntity != null) && (resultHandler != null)) {
                        Message message = new Message();
                        message.obj = userEntity;
                        resultHandler.sendMessage(message);
                    }

                    resultHandler = null;
                    reqOwner = null;
                }
            }
        }
    }

    /**
     * onServiceConnected stores the binder and wakes a waiting worker while holding lock, so the
     * worker cannot miss the notify between its null check and its wait.
     */
    private ServiceConnection signinConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            signinService = null;
        }

        @Override
        public void onServiceConnected(ComponentName arg0, IBinder arg1) {
            synchronized (lock) {
                signinService = IAskSignin.Stub.asInterface(arg1);
                lock.notify();
            }
        }
    };

    /**
     * Monitor shared by both worker types and both connection callbacks for handing over the
     * binder with wait and notify.
     */
    private Integer lock = 99999;

    private synchronized void startSignin(Handler handler, String account,
                             String password, String nonce, String secret) {
        // When AccountAgent.isLogin reports true, result code 30001006 is sent at once, without
        // touching resultHandler or binding.
        if(AccountAgent.isLogin(context)){
            UserEntity userEntity = new UserEntity();
            userEntity.setResult(30001006);
            Message message = new Message();
            message.obj = userEntity;
            handler.sendMessage(message);
            return;
        }
        // 看用户中心的service apk是否已经安装，未安装就提示
        if (!isServiceInstalled(context)) {
            resultHandler = handler;
            sendNoServiceApk();
            return;
        }

        // Only one request at a time: a call made while resultHandler is set is answered with the
        // occupied message.
        if (resultHandler == null) {
            /** 记录登录结果的回调句柄 */
            resultHandler = handler;

            /** 远程服务绑定 */
            bindSigninService();

            // Checked again because a failed bind calls sendException, which clears resultHandler;
            // in that case no thread is started.
            if (resultHandler != null) {
                reqThread = new ReqThread(account, password, nonce, secret);
                reqOwner = reqThread;
                reqThread.start();
            }

        } else {
            sendOccupied(handler);
        }
    }

    /**
     * 初始化Service
     */
    private void bindSigninService() {
        // Set the action to bind to and the class to catch it
        Intent searchIntent = new Intent("com.nearme.server.nearmeservice");
        searchIntent.setPackage("com.oppo.service.account");

        try {
            // If binding throws, the connection is released and binding is tried once more; a
            // false return or a second exception reports the exception message.
            if (!context.bindService(searchIntent, signinConnection,
                    Context.BIND_AUTO_CREATE)) {
                sendException();
            }
        } catch (Exception e) {
            try {
                unbindNearMeService();
                if (!context.bindService(searchIntent, signinConnection,
                        Context.BIND_AUTO_CREATE)) {
                    sendException();
                }
            } catch (Exception e1) {
                unbindNearMeService();
                sendException();
            }
        }
    }

    /**
     * 解除Service
     */
    protected void unbindNearMeService() {
        // Does nothing until a binder has arrived; otherwise it unbinds, clears the shared binder,
        // then interrupts and drops reqThread, ignoring any error along the way.
        if (signinService != null) {
            try {
                context.unbindService(signinConnection);
                signinService = null;
                reqThread.interrupt();
                reqThread = null;
            } catch (Exception e) {
            }
        }
    }

    protected UserEntity callReqSignin(String account, String password,
                                       String nonce, String sign) {
        UserEntity userEntity = null;

        try {
            // The calling app's package name goes first; on a remote error the caller is told
            // through sendException and null is returned, which the worker then does not send.
            userEntity = signinService.reqSignin(ApkInfoHelper
                    .getPackageName(context), account, password, nonce, sign);
        } catch (Exception e) {
            sendException();
        }

        return userEntity;
    }

    public synchronized void reqToken(Handler handler, String account, String password,
                         String nonce, String secret, String appCode) {
        int serviceVrsnCode = AccountAgent.getUCServiceVersionCode(context);
        // Example: a version code of 230 takes the app-code path, while 229 falls back to
        // startSignin and appCode goes unused.
        if (serviceVrsnCode >= 230) {
            // 看用户中心的service apk是否已经安装，未安装就提示
            if (!isServiceInstalled(context)) {
                this.resultHandler = handler;
                sendNoServiceApk();
                return;
            }

            if (this.resultHandler == null) {
                /** 记录登录结果的回调句柄 */
                this.resultHandler = handler;

                /** 远程服务绑定 */
                bindSigninByAppCodeService();

                if (resultHandler != null) {
                    myReqThread = new MyReqThread(account, password, nonce, secret, appCode);
                    reqOwner = myReqThread;
                    myReqThread.start();
                }

            } else {
                sendOccupied(handler);
            }
        } else {
            startSignin(handler, account, password, nonce, secret);
        }
    }
    /**
     * Same flow as ReqThread, but through the IAskSigninByAppCode service with appCode passed
     * along.
     */
    protected class MyReqThread extends Thread {
        String account;
        String password;
        String nonce;
        String secret;
        String appCode;

        MyReqThread(String account, String password, String nonce,
                    String secret, String appCode) {
            this.account = account;
            this.password = password;
            this.nonce = nonce;
            this.secret = secret;
            this.appCode = appCode;
        }

        @Override
        public void run() {
            synchronized (lock) {
                if (signinByAppCodeService == null) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            password = Utilities.getMD5(Utilities.getUTF8Bytes(password));
            String sign = HmacHelper.signMD5(nonce + account + password, secret);
            UserEntity userEntity = callReqSignin(account, password, nonce, sign, appCode);
            myUnbindNearMeService();

            synchronized (ReqSigninAgent.this) {
                if (reqOwner == this) {
                    if ((userEntity != null) && (resultHandler != null)) {
                        Message message = new Message();
                        message.obj = userEntity;
                        resultHandler.sendMessage(message);
                    }

                    resultHandler = null;
                    reqOwner = null;
                }
            }
        }
    }

    /**
     * 初始化ServiceByAppCode
     */
    private void bindSigninByAppCodeService() {
        // Same binding and retry as bindSigninService, using the app-code action and connection.
        Intent searchIntent = new Intent("com.nearme.server.nearmeservicebyappcode");
        searchIntent.setPackage("com.oppo.service.account");

        try {
            if (!context.bindService(searchIntent, signinByAppCodeConnection,
                    Context.BIND_AUTO_CREATE)) {
                sendException();
            }
        } catch (Exception e) {
            try {
                myUnbindNearMeService();
                if (!context.bindService(searchIntent, signinByAppCodeConnection,
                        Context.BIND_AUTO_CREATE)) {
                    sendException();
                }
            } catch (Exception e1) {
                myUnbindNearMeService();
                sendException();
            }
        }
    }

    /**
     * 解除ServiceByAppCode
     */
    protected void myUnbindNearMeService() {
        // Mirrors unbindNearMeService for the app-code binder and myReqThread.
        if (signinByAppCodeService != null) {
            try {
                context.unbindService(signinByAppCodeConnection);
                signinByAppCodeService = null;
                myReqThread.interrupt();
                myReqThread = null;
            } catch (Exception e) {
            }
        }
    }

    /**
     * A separate connection, so each service is bound and released on its own; it shares lock with
     * the other connection.
     */
    private ServiceConnection signinByAppCodeConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            signinByAppCodeService = null;
        }

        @Override
        public void onServiceConnected(ComponentName arg0, IBinder arg1) {
            synchronized (lock) {
                signinByAppCodeService = IAskSigninByAppCode.Stub
                        .asInterface(arg1);
                lock.notify();
            }
        }
    };

    protected UserEntity callReqSignin(String account, String password,
                                       String nonce, String sign, String appCode) {
        UserEntity userEntity = null;

        try {
            // Same as the other callReqSignin, with appCode added as the last argument.
            userEntity = signinByAppCodeService.reqSignin(ApkInfoHelper
                    .getPackageName(context), account, password, nonce, sign,
                    appCode);
        } catch (Exception e) {
            sendException();
        }

        return userEntity;
    }

}
