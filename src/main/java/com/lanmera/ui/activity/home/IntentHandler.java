/*
 * Single callback for handing over an intent to handle.
 */
package com.lanmera.ui.activity.home;

import android.content.Intent;

public interface IntentHandler {
    void onNewIntent(Intent intent);
}
