/*
 * Drives LoginErrorHandler.handleErrorCode with three codes against a logged-in account. Each test
 * checks the dialog it posts to the main looper: its message, and what its positive button does to
 * the login state. Each test idles the main looper before reading ShadowDialog's latest dialog,
 * since the dialog only appears after the posted work runs.
 */
package com.lanmera.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.baiwan.pk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginErrorHandlerTest {

    private Activity activity;

    @Before
    public void setUp() {
        // A resumed activity, whose getString supplies the expected message text; each test then
        // starts logged in from AccountManager2Test's saved login result.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AccountManager2.getInstance().saveLoginResult(AccountManager2Test.loginResult());
    }

    private Dialog shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void invalidTokenAsksToLogInAgainThenLogsOut() {
        LoginErrorHandler.handleErrorCode(60001, "ignored");
        Dialog dialog = shown();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.token_invalid_and_relogin),
                ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        // Showing the dialog alone leaves the session in place; only the positive click below logs
        // out.
        assertTrue(AccountManager2.getInstance().isLoggedIn());

        dialog.findViewById(R.id.btn_positive).performClick();
        // Idling again lets the logout posted by the click run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AccountManager2.getInstance().isLoggedIn());
        assertNull(AccountManager2.getInstance().getToken());
    }

    @Test
    public void forbiddenAccountShowsTheServerMessage() {
        // Here the dialog message is the second argument unchanged, and the account stays logged
        // in.
        LoginErrorHandler.handleErrorCode(65000, "账号已被封禁");
        Dialog dialog = shown();
        assertEquals("账号已被封禁", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        assertTrue(AccountManager2.getInstance().isLoggedIn());
    }

    @Test
    public void otherCodesShowNothing() {
        LoginErrorHandler.handleErrorCode(40002, "验证码错误");
        // For this code getLatestDialog gives null even after the looper has run, so no dialog was
        // shown.
        assertNull(shown());
    }
}
