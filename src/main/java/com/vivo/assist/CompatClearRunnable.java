/*
 * Posted by CompatTask when no foreground package is found. It hides the assist view of the last
 * shown client package and then forgets that package.
 */
package com.vivo.assist;

import android.text.TextUtils;

final class CompatClearRunnable implements Runnable {
    final CompatTask task;

    CompatClearRunnable(CompatTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // Skipped when no package is recorded, so repeated empty polls do not hide again.
        if (!TextUtils
                .isEmpty(task.service.currentClientPkg)) {
            AssitManager.getInstance(
                    task.service.getApplicationContext())
                    .hideAssitView(
                            task.service.currentClientPkg, 0L,
                            "[Service Compat]");
            task.service.currentClientPkg = null;
        }
    }
}
