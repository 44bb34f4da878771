/*
 * Tests SettingActivity's items against a server from SignedIn.start, with the user signed in. It
 * covers the update offer and its download on Wi-Fi, posting feedback, clearing the cache, logout,
 * and the about page. The server's data can be edited before the screen opens, as the update test
 * does with latestVersion. Each test starts its own server, which tearDown shuts down along with
 * the cached settings.
 */
package com.lanmera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.account.AccountManager2;
import com.lanmera.base.AppSettingsProvider;
import com.lanmera.championship.SignedIn;
import com.lanmera.common.download2.ApkDownloader;
import com.lanmera.update.view.UpdateDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import xgame.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private StandInServer server;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // The offer fetched here (version 99) is not left to the next tests.
        Field settings = AppSettingsProvider.class.getDeclaredField("settings");
        // The field is private and static, so it is made accessible and set with a null instance.
        settings.setAccessible(true);
        settings.set(null, null);
    }

    @Test
    public void closingAnUpdateOfferDownloadsItOnWifi() throws Exception {
        server = SignedIn.start();
        // Raising latestVersion to 99 makes the offer name that version, and the downloaded APK is
        // then looked up under 99.
        server.data().getAsJsonObject("settings").getAsJsonObject("updateSettings").addProperty("latestVersion", 99);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is set to connected Wi-Fi, the condition under which closing the
        // offer leads to a download.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        activity.findViewById(R.id.item_upgrade).performClick();
        SignedIn.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The offer is closed with iv_close rather than accepted, yet the APK for version 99 must
        // still appear. That file is polled for below.
        dialog.findViewById(R.id.iv_close).performClick();

        assertFalse(dialog.isShowing());
        SignedIn.await(() -> ApkDownloader.isApkExists(activity, "99"));
        assertTrue(ApkDownloader.isApkExists(activity, "99"));
    }

    @Test
    public void feedbackIsPostedToTheServer() throws Exception {
        server = SignedIn.start();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        activity.findViewById(R.id.item_feedback).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.feedback_content)).setText("对战匹配太慢");
        ((EditText) dialog.findViewById(R.id.feedback_contacts)).setText("13800000001");
        dialog.findViewById(R.id.feedback_submit).performClick();

        // The toast is awaited first, so the server has received the post by the time its feedback
        // list is read.
        SignedIn.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(1, server.feedback().size());
        assertEquals("对战匹配太慢", server.feedback().get(0).get("content").getAsString());
        assertEquals("13800000001", server.feedback().get(0).get("contacts").getAsString());
        assertEquals(activity.getString(R.string.feedback_posted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearingTheCacheEmptiesTheGamesFolder() throws Exception {
        server = SignedIn.start();
        // A 2048-byte file under games/4 gives the cache a non-zero size to show and something to
        // delete.
        File game = new File(RuntimeEnvironment.getApplication().getFilesDir(), "games/4/index.html");
        game.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(game)) {
            out.write(new byte[2048]);
        }
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        final TextView size = activity.findViewById(R.id.item_clear_cache).findViewById(R.id.detail);
        // The size text is filled in after the screen opens, so it is awaited before clearing.
        SignedIn.await(() -> size.getText().length() > 0);

        activity.findViewById(R.id.item_clear_cache).performClick();
        // Clearing runs only after the dialog's positive button is pressed. The folder is then
        // polled until it is gone or empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        final File games = new File(activity.getFilesDir(), "games");
        SignedIn.await(() -> !games.exists() || games.list().length == 0);
        assertFalse(game.exists());
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() throws Exception {
        server = SignedIn.start();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        activity.findViewById(R.id.btn_login_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();

        assertFalse(AccountManager2.getInstance().isLoggedIn());
        assertTrue(activity.isFinishing());
        // The login deep link is read from the application's queue, and the settings screen must
        // be finishing.
        Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("xgame://lanmera.com/login", next.getDataString());
    }

    @Test
    public void aboutShowsTheAppVersionAndUpgradeOffersTheNewerOne() throws Exception {
        server = SignedIn.start();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        activity.findViewById(R.id.item_about_us).performClick();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());

        activity.findViewById(R.id.item_upgrade).performClick();
        // Polls until the latest dialog is an UpdateDialog, since the offer is fetched from the
        // server before it shows.
        SignedIn.await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
