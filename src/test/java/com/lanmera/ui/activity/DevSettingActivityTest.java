/*
 * Drives DevSettingActivity under Robolectric and checks four switches. The log and file-log
 * switches must change Logger's flags and their state texts. The two web-view debug switches must
 * reach WebView's static debugging call and GlobalHolder. The token text must match the one set on
 * AccountManager2. The DebugWebView shadow catches WebView's static switch, so the test can read
 * what the page asked for. All of this state is static and process-wide, so the test sets it off
 * before building the activity, and tearDown turns it off again afterwards.
 */
package com.lanmera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.account.AccountManager2;
import com.lanmera.common.util.Logger;
import com.miui.zeus.utils.GlobalHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * The developer page, run as a screen: nothing in the app opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DevSettingActivityTest.DebugWebView.class)
public class DevSettingActivityTest {

    /** Remembers what the page asks of android.webkit.WebView's debugging switch. */
    @Implements(android.webkit.WebView.class)
    public static class DebugWebView extends ShadowWebView {
        /**
         * Static because the shadowed method is static. It keeps its value from test to test, so
         * the test clears it before the activity is built.
         */
        static boolean debugging;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }
    }

    @After
    public void tearDown() {
        // Each global the test may have turned on is put back, since Logger, GlobalHolder and
        // AccountManager2 keep their state for the next test in the same process.
        Logger.setLogEnabled(false);
        Logger.setFileLogEnabled(RuntimeEnvironment.getApplication(), false);
        GlobalHolder.setDebugOn(false);
        AccountManager2.getInstance().clearLoginState();
    }

    @Test
    public void switchesChangeWhatTheyControlAndTheTokenShows() {
        // Both logging flags start off before the activity is created, so the texts it reads at
        // creation are 关 for both.
        Logger.setLogEnabled(false);
        Logger.setFileLogEnabled(RuntimeEnvironment.getApplication(), false);
        GlobalHolder.setDebugOn(false);
        DebugWebView.debugging = false;
        AccountManager2.getInstance().setToken("dev-token-1");
        DevSettingActivity activity = Robolectric.buildActivity(DevSettingActivity.class).setup().get();
        TextView log = activity.findViewById(R.id.log_state);
        TextView fileLog = activity.findViewById(R.id.file_log_state);
        assertEquals("dev-token-1", ((TextView) activity.findViewById(R.id.tv_token)).getText().toString());
        assertEquals("关,关", log.getText() + "," + fileLog.getText());

        // One click on each trigger turns its text to 开. The second round below turns them back,
        // which shows each click toggles the switch rather than setting it on.
        activity.findViewById(R.id.log_trigger).performClick();
        activity.findViewById(R.id.file_log_trigger).performClick();
        assertEquals("开,开", log.getText() + "," + fileLog.getText());
        assertTrue(Logger.isDebugEnabled() && Logger.isFileLogEnabled());

        activity.findViewById(R.id.log_trigger).performClick();
        activity.findViewById(R.id.file_log_trigger).performClick();
        assertEquals("关,关", log.getText() + "," + fileLog.getText());
        assertEquals("false,false", Logger.isDebugEnabled() + "," + Logger.isFileLogEnabled());

        // Each debug switch is clicked once, starting from off, so both the WebView flag and
        // GlobalHolder end up on.
        activity.findViewById(R.id.xgame_webview_debug_state).performClick();
        activity.findViewById(R.id.mario_webview_debug_state).performClick();
        assertTrue(DebugWebView.debugging);
        assertTrue(GlobalHolder.isDebugOn());
    }
}
