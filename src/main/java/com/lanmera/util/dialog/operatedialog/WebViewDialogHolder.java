/*
 * Dialog item for web-view dialogs. buildDialog creates a WebViewDialog bound to this item.
 * isReady reports whether its page has finished loading, and cacheResources calls the dialog's
 * close instead of downloading anything. Both casts need buildDialog to have run first.
 */
package com.lanmera.util.dialog.operatedialog;

import android.content.Context;

import com.lanmera.common.download.DownloadManager2;
import com.lanmera.util.dialog.operatedialog.model.WebViewDialogModel;

public class WebViewDialogHolder extends OperateDialogItem {

    public WebViewDialogHolder(Context context, WebViewDialogModel webViewDialogModel) {
        super(context, webViewDialogModel);
    }

    @Override
    public boolean isReady() {
        return ((WebViewDialog)dialog).isPageLoaded();
    }

    @Override
    protected void buildDialog() {
        dialog = new WebViewDialog(context)
                .setDialogItem(this);
    }

    @Override
    public void cacheResources(DownloadManager2 downloadManager) {
        ((WebViewDialog) dialog).close();
    }
}
