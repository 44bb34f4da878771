/*
 * Tests MobileBindingActivity with user 10001 signed in through SignedIn.start, which also returns
 * the server the asserts read. Each test builds the screen with an ActivityController, kept so
 * tearDown can destroy it and a test can pause it. The main test walks the send button's enable
 * rule and its countdown, then binds the phone. It checks the new phone both on the server's
 * account record and in AccountManager2. The other tests cover a wrong code and a number that
 * fails the format check.
 */
package com.lanmera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.account.AccountManager2;
import com.lanmera.championship.SignedIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import xgame.server.StandInServer;

/**
 * Binding a phone to the signed-in user (小明, 10001) against the stand-in server (code 123456).
 */
@RunWith(RobolectricTestRunner.class)
public class MobileBindingActivityTest {

    private StandInServer server;
    private ActivityController<MobileBindingActivity> controller;
    private MobileBindingActivity activity;

    @Before
    public void setUp() throws Exception {
        server = SignedIn.start();
        controller = Robolectric.buildActivity(MobileBindingActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
        server.shutdown();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void bindsThePhoneWithTheSentCode() throws Exception {
        TextView send = activity.findViewById(R.id.get_verification);
        // Ten digits leave the send button disabled; the eleven-digit number below enables it.
        type(R.id.input_phone, "1390000000");
        assertFalse(send.isEnabled());
        type(R.id.input_phone, "13900000009");
        send.performClick();
        SignedIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.toast_virification_code_sended_text), ShadowToast.getTextOfLatestToast());
        // Right after sending, the button shows 59 before the again-text. Idling the main looper
        // 59 seconds still leaves it disabled, and one more second ends the countdown and
        // re-enables it with the send-again text.
        assertEquals("59" + activity.getString(R.string.can_send_again_text), send.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(send.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(send.isEnabled());
        assertEquals(activity.getString(R.string.send_again_text), send.getText().toString());

        type(R.id.input_verification, "123456");
        activity.findViewById(R.id.login).performClick();
        // The screen goes off while the answer is on its way; the answer still lands.
        controller.pause();
        SignedIn.await(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("13900000009", server.account(10001).user.get("phone").getAsString());
        assertEquals("13900000009", AccountManager2.getInstance().getUser().getPhone());
    }

    @Test
    public void wrongCodeShowsTheServerMessage() throws Exception {
        type(R.id.input_phone, "13900000009");
        type(R.id.input_verification, "654321");
        activity.findViewById(R.id.login).performClick();
        SignedIn.await(() -> ShadowToast.getLatestToast() != null);

        assertEquals(activity.getString(R.string.bind_failed, "验证码错误"), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // After the failed bind, the server's record still holds the account's original phone.
        assertEquals("13800000001", server.account(10001).user.get("phone").getAsString());
    }

    @Test
    public void invalidNumberGetsNoCodeAndNoCountdown() throws Exception {
        TextView send = activity.findViewById(R.id.get_verification);
        // Eleven digits but starting with 12, so the check fails at once. A toast shows and no
        // countdown starts, leaving the button enabled without any wait.
        type(R.id.input_phone, "12900000009");
        send.performClick();

        assertEquals(activity.getString(R.string.string_utils_input_right_phone_num), ShadowToast.getTextOfLatestToast());
        assertTrue(send.isEnabled());
        assertFalse(send.getText().toString().endsWith(activity.getString(R.string.can_send_again_text)));
    }
}
