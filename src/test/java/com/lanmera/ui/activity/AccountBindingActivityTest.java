package com.lanmera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.google.gson.JsonObject;
import com.lanmera.account.AccountManager2;
import com.lanmera.account.model.LoginModelImpl;
import com.lanmera.championship.SignedIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import xgame.server.StandInServer;

/**
 * The bindings of 小明 (10001), who has bound WeChat but no phone, opened from the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountBindingActivityTest {

    private StandInServer server;
    private ActivityController<AccountBindingActivity> controller;
    private AccountBindingActivity activity;

    @Before
    public void setUp() throws Exception {
        server = SignedIn.start();
        JsonObject user = server.account(10001).user;
        // The server record is changed before pullUserInfo2, so the local user picks up both the
        // missing phone and the nickname.
        user.remove("phone");
        user.addProperty("wxNickname", "小明");
        new LoginModelImpl().pullUserInfo2(10001);
        // Waits until the pulled user has no phone, so the screen is built from the edited record
        // rather than the one from sign-in.
        SignedIn.await(() -> AccountManager2.getInstance().getUser().getPhone() == null);

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.item_bind_account).performClick();
        // The screen is opened from the intent the settings item really starts, so whatever extras
        // it adds are part of the test.
        Intent open = shadowOf(setting).getNextStartedActivity();
        controller = Robolectric.buildActivity(AccountBindingActivity.class, open).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
        server.shutdown();
    }

    private String text(int id) {
        // Reads a TextView's text as a String, for comparison with formatted resource strings.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheBindingsAndBindsAPhone() throws Exception {
        // Phone, QQ and the Xiaomi row are unbound and show to_binding, while WeChat shows
        // had_bind formatted with the nickname set in setUp.
        assertEquals(activity.getString(R.string.to_binding), text(R.id.tv_bind_mobile));
        assertEquals(activity.getString(R.string.had_bind, "小明"), text(R.id.tv_bind_wechat));
        assertEquals(activity.getString(R.string.to_binding), text(R.id.tv_bind_qq));
        assertEquals(activity.getString(R.string.xiaomi_account), text(R.id.other_account));
        assertEquals(activity.getString(R.string.to_binding), text(R.id.tv_bind_other_account));

        activity.findViewById(R.id.layout_bind_mobile).performClick();
        ShadowActivity.IntentForResult bind = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MobileBindingActivity.class.getName(), bind.intent.getComponent().getClassName());
        // The binding screen is expected to be started for a result with request code 10001.
        assertEquals(10001, bind.requestCode);
        ActivityController<MobileBindingActivity> binding = Robolectric.buildActivity(MobileBindingActivity.class, bind.intent).setup();
        MobileBindingActivity mobile = binding.get();
        ((EditText) mobile.findViewById(R.id.input_phone)).setText("13900000009");
        ((EditText) mobile.findViewById(R.id.input_verification)).setText("123456");
        mobile.findViewById(R.id.login).performClick();
        // Waits for the binding screen to finish itself after the login click, before its result
        // code is read.
        SignedIn.await(mobile::isFinishing);
        // The result is handed back by hand, with the code the binding screen set, because
        // Robolectric does not pass results between separately built activities.
        shadowOf(activity).receiveResult(bind.intent, shadowOf(mobile).getResultCode(), null);
        binding.destroy();

        // The phone shows masked: 13900000009 becomes 139****0009, keeping the first three and
        // last four digits.
        assertEquals(activity.getString(R.string.had_bind, "139****0009"), text(R.id.tv_bind_mobile));
    }

    @Test
    public void failedBindIsShownEvenWhenItEndsWhileAway() throws Exception {
        // The Xiaomi stand-in answers "not available"; the account screen is away meanwhile.
        activity.findViewById(R.id.layout_bind_other_account).performClick();
        // Pausing before the wait makes the failure arrive while the screen is not resumed.
        controller.pause();
        SignedIn.await(() -> ShadowToast.getLatestToast() != null);

        // bind_failed formatted with an empty argument gives its fixed prefix, so any error text
        // the server adds after it is accepted.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.bind_failed, "")));
    }
}
