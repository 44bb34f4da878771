/*
 * Drives PersonalActivity, a page object built over a plain host Activity, for an account logged
 * in under a sample package. A StandInServer acts as the app server. Views are looked up by
 * resource name through ResourceHelper, and find, text and row wrap that lookup. Server answers
 * arrive asynchronously, so await polls the main looper until a condition holds.
 * CommandLauncher.getLastCommand shows which page an action opened.
 */
package com.vivo.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.unionsdk.ResourceHelper;
import com.vivo.unionsdk.cmd.CommandLauncher;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import xgame.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {
    static final String PKG = "com.sample.game";
    StandInServer server;
    Activity host;

    @Before
    public void setUp() {
        server = StandInServer.start().useAsAppServer();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        AccountInfo account = new AccountInfo();
        account.setOpenId("vivo-1001");
        account.setVivoToken("vt-1001");
        account.setAuthToken("at-1001");
        account.setUserName("player1001");
        // These two questions are the ones the verify dialog later shows, in this order.
        account.setQuestions(Arrays.asList("你的出生城市？", "你最喜欢的游戏？"));
        AccountManager.getInstance().login(PKG, account);
    }

    @After
    public void tearDown() {
        AccountManager.getInstance().logout(PKG);
        server.shutdown();
    }

    @Test
    public void showsTheAccountAndItsRowsFromTheServer() throws Exception {
        HashMap extras = new HashMap();
        extras.put("packageName", PKG);
        // The page takes the host and an extras map naming the package whose account it shows.
        PersonalActivity page = new PersonalActivity(host, extras);
        page.onCreate();

        // Right after onCreate, before any server answer, the title and the locally known user
        // name are already set.
        assertEquals("个人中心", text(host.getWindow().getDecorView(), "vivo_title_text"));
        View header = host.findViewById(ResourceHelper.getIdentifier("vivo_personal_list", "id"));
        assertEquals("player1001", text(header, "vivo_personal_item_user_name"));
        // nick name and email come from vivo/personal/info, the real name from vivo/personal/realname
        await(() -> "蓝色闪电".equals(text(header, "vivo_personal_item_user_name"))
                && "已认证".equals(row(header, "id", "desc")));
        assertEquals("player1001@example.com", text(header, "vivo_personal_item_sub_name"));
        // Each list row has a fixed title, read through row() from its title part.
        assertEquals("代金券", row(header, "certificate", "title"));
        assertEquals("交易记录", row(header, "trading", "title"));
        assertEquals("免密支付", row(header, "nopassword", "title"));
        assertEquals("账号安全", row(header, "account_safety", "title"));
        assertEquals("意见反馈", row(header, "feedback", "title"));
        // the balance request is signed by a native library that is not here: refused unsigned
        await(() -> "请求未签名".equals(ShadowToast.getTextOfLatestToast()));
        // After the balance request is refused, the balance still reads 0.
        assertEquals("V钻余额：0", text(header, "vivo_personal_vdiamond_item_desc"));
        assertEquals(View.GONE, find(header, "vivo_personal_switch_btn").getVisibility());

        find(header, "vivo_personal_common_item_feedback").performClick();
        // The feedback row launches command 6.
        assertEquals(6, CommandLauncher.getLastCommand());
        // Nothing drives this page's lifecycle, so onDestroy is called by hand.
        page.onDestroy();
    }

    @Test
    public void verifiesByPasswordThenBySecurityQuestion() throws Exception {
        HashMap extras = new HashMap();
        extras.put("packageName", PKG);
        new PersonalActivity(host, extras).onCreate();
        View rows = host.findViewById(ResourceHelper.getIdentifier("vivo_personal_list", "id"));

        // the page's own phone row opens the verify dialog
        find(rows, "vivo_personal_info_phone").performClick();
        // The dialog opened by the phone row is the latest one the shadow recorded.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View box = dialog.getWindow().getDecorView();
        assertEquals("请输入账号密码进行验证", text(box, "vivo_verify_tip"));
        // A wrong password keeps the dialog open with an error line, and the right one then opens
        // command 18.
        submit(box, "wrong");
        await(() -> dialog.isShowing());
        assertEquals("密码错误", text(box, "vivo_verify_error"));
        submit(box, "pass1001");
        // step 1 verified: the phone binding page opens
        await(() -> CommandLauncher.getLastCommand() == 18);

        // vivo_verify_next moves on to the next way of verifying: first to question 1, then to
        // question 2, each shown with its number and text.
        find(box, "vivo_verify_next").performClick();
        assertEquals("密保问题1：你的出生城市？", text(box, "vivo_verify_tip"));
        find(box, "vivo_verify_next").performClick();
        assertEquals("密保问题2：你最喜欢的游戏？", text(box, "vivo_verify_tip"));
        submit(box, "五子棋");
        // step 2 verified: the question page opens
        await(() -> CommandLauncher.getLastCommand() == 21);
        // A verified answer to question 2 closes the dialog.
        assertTrue(!dialog.isShowing());
    }

    static void submit(View box, String input) {
        ((EditText) find(box, "vivo_verify_input")).setText(input);
        find(box, "vivo_verify_submit").performClick();
    }

    static View find(View root, String id) {
        return root.findViewById(ResourceHelper.getIdentifier(id, "id"));
    }

    static String text(View root, String id) {
        return String.valueOf(((TextView) find(root, id)).getText());
    }

    static String row(View root, String row, String part) {
        // Row ids follow vivo_personal_common_item_<row>, and the parts inside follow
        // vivo_personal_common_item_<part>. For example, row(v, "feedback", "title") reads the
        // title view inside the feedback row.
        return text(find(root, "vivo_personal_common_item_" + row), "vivo_personal_common_item_" + part);
    }

    /** Runs the main looper until done holds, for at most 5 seconds. */
    static void await(Callable<Boolean> done) throws Exception {
        // Each round sleeps 50 ms on the test thread so server threads can answer, then runs 20 ms
        // of main-looper time. After 100 rounds it returns without failing, and the caller's next
        // assert reports the miss.
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
