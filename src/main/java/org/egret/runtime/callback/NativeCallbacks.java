package org.egret.runtime.callback;

/**
 * Callbacks that native code reaches by name through ExternalInterface.
 */
public class NativeCallbacks {

    public interface NativeCallback {
        /**
         * Receives the value native code passed with the call.
         */
        void invoke(String value);
    }
}
