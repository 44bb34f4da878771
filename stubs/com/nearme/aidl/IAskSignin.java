/*
 * Stands in for the IAskSignin AIDL interface of the vendor account service (bound with action
 * com.nearme.server.nearmeservice), an outside sign-in service that is not served. Stub.asInterface
 * answers only a local implementation; no remote service exists here.
 */
package com.nearme.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAskSignin extends IInterface {

    UserEntity reqSignin(String packageName, String account, String password, String nonce, String sign)
            throws RemoteException;

    abstract class Stub extends Binder implements IAskSignin {
        private static final String DESCRIPTOR = "com.nearme.aidl.IAskSignin";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAskSignin asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IAskSignin ? (IAskSignin) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
