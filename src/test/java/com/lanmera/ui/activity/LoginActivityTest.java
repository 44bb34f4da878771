/*
 * Tests the login screen against a StandInServer made fresh for each test. It covers phone login
 * with a right and a wrong code, the logging-in dialog shown when a platform login event is
 * posted, and the buttons in the third_app_accounts list. setUp clears any saved login and grants
 * the permissions the screen asks for. tearDown clears the token property and the home page's
 * forceDialogRefresh flag, then shuts the server. Answers arrive from the server on other threads
 * and are posted back, so the tests poll while idling the main looper. The OAuth tests drive
 * OMSOAuthActivity through OMSOAuthActivityTest helpers.
 */
package com.lanmera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.account.AccountManager2;
import com.lanmera.account.event.AccountEventPoster;
import com.lanmera.ui.activity.home.HomePageActivity;
import com.lanmera.ui.activity.home.HomeServer;
import com.oppo.oms.oauth.OMSOAuthActivity;
import com.oppo.oms.oauth.OMSOAuthActivityTest;
import com.oppo.usercenter.sdk.AccountAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import xgame.server.StandInServer;

/**
 * Phone login from the login screen: LoginFragment, LoginPresenter and LoginModelImpl against the
 * stand-in server (code 123456).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private StandInServer server;

    @Before
    public void setUp() {
        // useAsAppServer points the app's requests at this instance, which exists only for the
        // current test.
        server = StandInServer.start().useAsAppServer();
        AccountManager2.getInstance().clearLoginState();
        // Granted, so the permission request starts no activity of its own.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.GET_ACCOUNTS);
    }

    @After
    public void tearDown() {
        // Only the successful OAuth test sets this property. Clearing it lets the failing sign-in
        // test run without a token.
        System.clearProperty(AccountAgent.KEY_TOKEN);
        // A new user's login leaves the home page's newbie check for the next home page opened
        HomePageActivity.forceDialogRefresh = false;
        server.shutdown();
    }

    private LoginActivity loginWith(String code) throws InterruptedException {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.input_phone)).setText("13800000001");
        ((EditText) activity.findViewById(R.id.input_verification)).setText(code);
        // Reset before the click, so a toast left from an earlier test cannot end the wait below.
        ShadowToast.reset();
        activity.findViewById(R.id.login).performClick();
        // Polls up to 100 times at 50 ms each, about five seconds, idling the main looper each
        // time so posted callbacks run. It stops as soon as a screen starts or a toast appears,
        // and returns either way, leaving the asserts to tell which happened.
        for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivity() == null
                && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void phoneLoginOpensHome() throws Exception {
        LoginActivity activity = loginWith("123456");

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(AccountManager2.getInstance().isLoggedIn());
        assertEquals(10001L, AccountManager2.getInstance().getUserId());
    }

    @Test
    public void wrongCodeShowsTheServerMessage() throws Exception {
        LoginActivity activity = loginWith("0000");

        // The toast carries the server's message as given, and no screen starts.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertFalse(AccountManager2.getInstance().isLoggedIn());
    }

    @Test
    public void platformAnswerShowsLoggingIn() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // No sign-in platform answers here: the event is posted as LoginModelImpl posts it when WeChat answers.
        AccountEventPoster.postLoginEvent(2, 3, null);
        // Idling delivers the posted event on the main thread, so the dialog is showing before its
        // text is read.
        shadowOf(Looper.getMainLooper()).idle();

        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.loading_text);
        assertEquals(activity.getString(R.string.logging_in_text), message.getText().toString());
    }

    /** Clicks the sign-in button of that name under the phone login. */
    private static LoginActivity clickSignIn(String name) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RecyclerView buttons = activity.findViewById(R.id.third_app_accounts);
        ShadowToast.reset();
        // RecyclerView binds views only for visible positions, so each position is scrolled to and
        // the list laid out at 2000 by 100 before its view holder is read. Throws AssertionError
        // when no button has that text.
        for (int i = 0; i < buttons.getAdapter().getItemCount(); i++) {
            buttons.scrollToPosition(i);
            buttons.measure(0, 0);
            buttons.layout(0, 0, 2000, 100);
            TextView button = (TextView) buttons.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(button.getText().toString())) {
                button.performClick();
                return activity;
            }
        }
        throw new AssertionError("no button " + name);
    }

    @Test
    public void anUnavailableSignInClosesItsDialogWithTheToast() throws Exception {
        clickSignIn("华为账号");
        // Idling lets the failure posted to the main thread dismiss the loading dialog and show
        // the failure toast.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The OPPO button opens the vendor's OAuth page; returns it once the page has been asked for. */
    private OMSOAuthActivity openOppoPage(LoginActivity activity) throws Exception {
        // The button must have started OMSOAuthActivity, and the page is then built from that same
        // intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OMSOAuthActivity.class.getName(), intent.getComponent().getClassName());
        OMSOAuthActivity page = Robolectric.buildActivity(OMSOAuthActivity.class, intent).setup().get();
        // Waits until the page either finishes at once or has loaded a URL containing
        // processSessionId, the two states the callers expect.
        HomeServer.await(() -> page.isFinishing() || String.valueOf(OMSOAuthActivityTest.loaded(page)).contains("processSessionId"));
        return page;
    }

    @Test
    public void oppoSignInLogsInThroughTheOAuthPage() throws Exception {
        // Set before the click so the sign-in finds a session token under AccountAgent.KEY_TOKEN.
        System.setProperty(AccountAgent.KEY_TOKEN, "oppo-session-1");
        LoginActivity activity = clickSignIn("OPPO账号");
        OMSOAuthActivity page = openOppoPage(activity);
        // the page's answer, as its script gives it
        OMSOAuthActivityTest.prompt(OMSOAuthActivityTest.webView(page), "rainbow://JSCommondMethod:1/finishPage?"
                + "{\"operateType\":\"authentication\",\"operateSuccess\":true,\"operateResult\":\"{\\\"code\\\":\\\"oppo-c1\\\"}\"}");
        // The prompt delivers the page's finishPage answer with a code. The login then goes
        // through the server and starts the home page, which is awaited here.
        HomeServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(HomePageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AccountManager2.getInstance().isLoggedIn());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void oppoSignInFailsWithoutAVendorAccount() throws Exception {
        LoginActivity activity = clickSignIn("OPPO账号");
        // With no token property set, the page finishes on its own instead of loading.
        assertTrue(openOppoPage(activity).isFinishing());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(AccountManager2.getInstance().isLoggedIn());
    }
}
