/*
 * Stands in for the IAskSigninByAppCode AIDL interface of the vendor account service (bound with
 * action com.nearme.server.nearmeservicebyappcode), an outside sign-in service that is not served.
 * Stub.asInterface answers only a local implementation; no remote service exists here.
 */
package com.nearme.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAskSigninByAppCode extends IInterface {

    UserEntity reqSignin(String packageName, String account, String password, String nonce, String sign,
            String appCode) throws RemoteException;

    abstract class Stub extends Binder implements IAskSigninByAppCode {
        private static final String DESCRIPTOR = "com.nearme.aidl.IAskSigninByAppCode";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAskSigninByAppCode asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IAskSigninByAppCode ? (IAskSigninByAppCode) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
