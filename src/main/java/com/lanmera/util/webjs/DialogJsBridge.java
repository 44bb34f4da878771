/*
 * Adds dismissDialog to the JavaScript bridge, so the page can close the WebViewDialog that hosts
 * it. The dialog is held weakly, and dismissal is posted through the base class's main-looper
 * handler.
 */
package com.lanmera.util.webjs;

import android.webkit.JavascriptInterface;

import com.miui.webkit_api.WebView;
import com.lanmera.util.dialog.operatedialog.WebViewDialog;

import java.lang.ref.WeakReference;

public class DialogJsBridge extends WebJsBridge {

    private WeakReference<WebViewDialog> dialogRef;

    public DialogJsBridge(WebView webView, WebViewDialog dialog) {
        super(webView);
        dialogRef = new WeakReference<>(dialog);
    }

    @JavascriptInterface
    public void dismissDialog() {
        // Does nothing when the dialog has already been collected.
        if (dialogRef != null) {
            final WebViewDialog dialog = dialogRef.get();
            if (dialog != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                });
            }
        }
    }

}
