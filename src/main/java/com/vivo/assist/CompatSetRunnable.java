/*
 * Posted by CompatTask with the detected foreground package. It records that package on the
 * service and in AssistService.currentPackage, then asks AssitManager to show the assist view for
 * it.
 */
package com.vivo.assist;

final class CompatSetRunnable implements Runnable {
    final CompatTask task;
    final String value;

    CompatSetRunnable(CompatTask task, String value) {
        this.task = task;
        this.value = value;
    }

    @Override
    public final void run() {
        task.service.currentClientPkg = value;
        AssistService.currentPackage = value;

        AssitManager.getInstance(
                task.service.getApplicationContext())
                .showAssitView(
                        task.service.currentClientPkg, -1, -1,
                        true, "[Service Compat]");
    }
}
