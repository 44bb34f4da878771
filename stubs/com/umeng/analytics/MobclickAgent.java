/*
 * Stands in for MobclickAgent of the Umeng analytics SDK, an outside service that is not served:
 * it takes the events and page visits the app hands on and sends them nowhere.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
