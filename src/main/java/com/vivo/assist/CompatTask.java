/*
 * Timer task that looks up the foreground package on the timer thread and posts the result to the
 * service's handler. Both view changes therefore run on the handler's thread. An empty result
 * posts CompatClearRunnable; any other result posts CompatSetRunnable with that package.
 */
package com.vivo.assist;

import android.content.Context;
import android.text.TextUtils;

import java.util.TimerTask;

final class CompatTask extends TimerTask {
    final AssistService service;

    private CompatTask(AssistService service) {
        this.service = service;
    }

    /**
     * The byte argument only selects this constructor, which delegates to the private one.
     */
    CompatTask(AssistService service, byte marker) {
        this(service);
    }

    @Override
    public final void run() {
        Context context = service.getApplicationContext();
        String fgPackage = service
                .findForegroundPackage(context);
        if (TextUtils.isEmpty(fgPackage)) {
            service.handler.post(new CompatClearRunnable(
                    this));
        } else {
            service.handler.post(new CompatSetRunnable(
                    this, fgPackage));
        }
    }
}
