/*
 * Keeps a static registry that maps names to callbacks, each of which takes a string value.
 * Registering a name again replaces the old callback and logs a warning. Calling an unknown name
 * only logs. If "@interfaceCounter" is registered, it receives the name of every matched call
 * before the target callback runs.
 */
package org.egret.runtime.component.externalInterface;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.egret.runtime.callback.NativeCallbacks;

public class ExternalInterface {

    static Map<String, NativeCallbacks.NativeCallback> callbacks = new HashMap<String, NativeCallbacks.NativeCallback>();

    public static void callNativeFunction(String name, String value) {
        Log.d("Egret Native Java", name + " " + value);
        // Unknown names stop here, so the counter never sees them.
        if (!ExternalInterface.callbacks.containsKey(name)) {
            Log.w("Egret Native Java", name + " not found");
            return;
        }
        if (ExternalInterface.callbacks.containsKey("@interfaceCounter")) {
            ExternalInterface.callbacks.get("@interfaceCounter").invoke(name);
        }
        ExternalInterface.callbacks.get(name).invoke(value);
    }

    public static void registerFunction(String name,
                                        NativeCallbacks.NativeCallback callback) {
        if (ExternalInterface.callbacks.containsKey(name)) {
            Log.w("Egret Native Java", name + " has been registered");
        }
        ExternalInterface.callbacks.put(name, callback);
    }

    public static void clearFunctions() {
        ExternalInterface.callbacks.clear();
    }
}
