package com.lanmera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.account.AccountManager2;
import com.lanmera.account.event.AccountEventPoster;
import com.lanmera.ui.activity.home.HomePageActivity;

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
        server = StandInServer.start().useAsAppServer();
        AccountManager2.getInstance().clearLoginState();
        // Granted, so the permission request starts no activity of its own.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.GET_ACCOUNTS);
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    private LoginActivity loginWith(String code) throws InterruptedException {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.input_phone)).setText("13800000001");
        ((EditText) activity.findViewById(R.id.input_verification)).setText(code);
        ShadowToast.reset();
        activity.findViewById(R.id.login).performClick();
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
        shadowOf(Looper.getMainLooper()).idle();

        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.loading_text);
        assertEquals(activity.getString(R.string.logging_in_text), message.getText().toString());
    }
}
