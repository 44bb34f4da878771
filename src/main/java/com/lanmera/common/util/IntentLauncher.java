/*
 * Turns a route string into an Intent and passes every intent through one launch(Context, Intent).
 * That method adds the new-task flag where needed and turns a missing handler into false.
 * startActivity wraps an explicit activity class in the same path.
 */
package com.lanmera.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.net.URISyntaxException;

/**
 * Opens routes. "xgame://lanmera.com/..." is viewed inside this app, "intent:" URIs are parsed as
 * intents, any other URI is viewed by whatever app handles it. Returns whether an activity started.
 */
public class IntentLauncher {
    private static final String TAG = "IntentLauncher";

    public static boolean launch(Context context, String uri) {
        return launch(context, uri, false);
    }

    public static boolean launch(Context context, String uri, boolean asNewTask) {
        if (context == null || TextUtils.isEmpty(uri)) {
            return false;
        }
        Intent intent;
        if (uri.startsWith("intent:")) {
            try {
                intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                Logger.error(TAG, "bad intent uri: " + uri);
                return false;
            }
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            // Pinning the package keeps xgame routes from resolving to other apps. If none of this
            // app's activities handles the link, launch returns false.
            if (uri.startsWith("xgame://")) {
                intent.setPackage(context.getPackageName());
            }
        }
        if (asNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return launch(context, intent);
    }

    public static boolean launch(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        // Starting an activity from a context that is not an Activity, such as the application or
        // a service, needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.error(TAG, "no activity for " + intent);
            return false;
        }
    }

    public static boolean startActivity(Context context, Class<? extends Activity> activityClass) {
        return context != null && launch(context, new Intent(context, activityClass));
    }
}
