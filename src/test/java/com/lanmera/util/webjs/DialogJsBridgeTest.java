/*
 * Checks that a page shown in a WebViewDialog can close that dialog through the JavaScript
 * interface registered as xgameNative. The test opens the dialog on an OperateDialogItem that
 * points at a page on the local server, and finds the CommonWebView inside the dialog's window. It
 * then calls dismissDialog on the bridge object, as the page's script would. setUp and tearDown
 * start and stop the server and pass its url to MarioTestSetup.init.
 */
package com.lanmera.util.webjs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lanmera.ui.view.CommonWebView;
import com.lanmera.util.dialog.operatedialog.OperateDialogItem;
import com.lanmera.util.dialog.operatedialog.WebViewDialog;
import com.lanmera.util.dialog.operatedialog.model.WebViewDialogModel;
import com.miui.zeus.mario.sdk.MarioTestSetup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import xgame.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DialogJsBridgeTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start().useAsAppServer();
        MarioTestSetup.init(server.url());
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void thePageClosesItsDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewDialogModel model = new WebViewDialogModel();
        model.url = server.url() + "pages/notice.html";
        WebViewDialog dialog = new WebViewDialog(activity);
        dialog.setDialogItem(new OperateDialogItem(activity, model));
        dialog.show();
        assertTrue(dialog.isShowing());
        // The web view is searched for from the decor view, because the dialog places it somewhere
        // inside its own layout.
        CommonWebView webView = find(dialog.getWindow().getDecorView());

        ((DialogJsBridge) shadowOf((android.webkit.WebView) webView.getView())
                .getJavascriptInterface("xgameNative")).dismissDialog();
        // Idles the main looper so that anything the bridge posted there runs before the check.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
    }

    /**
     * Depth-first search of the view tree for the first CommonWebView, returning null when there
     * is none.
     */
    private static CommonWebView find(View view) {
        if (view instanceof CommonWebView) {
            return (CommonWebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CommonWebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
