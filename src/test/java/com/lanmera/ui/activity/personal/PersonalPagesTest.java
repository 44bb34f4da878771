/*
 * Checks the personal pages against a signed-in server: routes resolving to the right activities,
 * the profile and bill contents, nickname edits accepted or refused by the server, and the avatar
 * upload. open() plays the part of the personal centre. It launches a route through
 * IntentLauncher, takes the started intent and checks which activity the package manager resolves
 * it to, so each test builds its screen from the same intent. Edits go through the app's
 * AlertDialog, and results are awaited through SignedIn.await because server replies arrive later.
 * The avatar test feeds results to the picker and cropper, then downloads the new avatar URL with
 * OkHttp and compares it with the file it wrote.
 */
package com.lanmera.ui.activity.personal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.account.AccountManager2;
import com.lanmera.championship.SignedIn;
import com.lanmera.common.util.IntentLauncher;
import com.lanmera.ui.activity.CropperActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import xgame.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalPagesTest {

    private StandInServer server;

    @After
    public void tearDown() {
        server.shutdown();
    }

    /** Opens the route as the personal centre does and returns the intent Android would deliver. */
    private static Intent open(String route, Class<?> expected) {
        Application app = RuntimeEnvironment.getApplication();
        IntentLauncher.launch(app, route);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Resolving through the package manager checks the manifest entry for the route, not just
        // that some intent was started.
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(expected.getName(), target.activityInfo.name);
        return intent;
    }

    private static String info(View row) {
        return ((TextView) row.findViewById(R.id.info)).getText().toString();
    }

    @Test
    public void detailRouteShowsTheProfile() throws Exception {
        server = SignedIn.start();
        Intent intent = open("xgame://lanmera.com/personal/detail", PersonalDetailActivity.class);
        PersonalDetailActivity activity = Robolectric.buildActivity(PersonalDetailActivity.class, intent).setup().get();

        // These values are the signed-in user's profile as served, e.g. the age shown with the 岁
        // suffix.
        assertEquals("小明", info(activity.findViewById(R.id.item_nickname)));
        assertEquals(activity.getString(R.string.male_text), info(activity.findViewById(R.id.item_gender)));
        assertEquals("20岁", info(activity.findViewById(R.id.item_age)));
    }

    @Test
    public void billRouteListsTheCashBill() throws Exception {
        server = SignedIn.start();
        Intent intent = open("xgame://lanmera.com/personal/bill", BillActivity.class);
        BillActivity activity = Robolectric.buildActivity(BillActivity.class, intent).setup().get();

        // On the cash tab, btn is visible and coin_link hidden.
        activity.findViewById(R.id.cash_bill).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.coin_link).getVisibility());
        final ViewGroup pager = activity.findViewById(R.id.pager);
        // The cash list is the pager's second child, so the test waits for two children and an
        // adapter before reading it.
        SignedIn.await(() -> pager.getChildCount() == 2 && ((ListView) pager.getChildAt(1)).getAdapter() != null);
        ListView cash = (ListView) pager.getChildAt(1);
        assertEquals(1, cash.getAdapter().getCount());
        // Passing a null convertView makes the adapter inflate and bind a fresh row outside any
        // layout.
        View row = cash.getAdapter().getView(0, null, cash);
        assertEquals("第2名奖励", ((TextView) row.findViewById(R.id.bill_title)).getText().toString());
        assertEquals("+5.00", ((TextView) row.findViewById(R.id.bill_amount)).getText().toString());
        assertEquals("昨天", ((TextView) row.findViewById(R.id.bill_time)).getText().toString());
    }

    @Test
    public void nicknameIsSavedThroughTheServer() throws Exception {
        server = SignedIn.start();
        final PersonalDetailActivity activity = Robolectric.buildActivity(PersonalDetailActivity.class).setup().get();

        activity.findViewById(R.id.item_nickname).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog builds its own EditText, so the helper searches the decor view for it.
        editText(dialog.getWindow().getDecorView()).setText("大明");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        SignedIn.await(() -> "大明".equals(info(activity.findViewById(R.id.item_nickname))));
        assertEquals("大明", info(activity.findViewById(R.id.item_nickname)));
        // A saved nickname must also reach the cached user in AccountManager2.
        assertEquals("大明", AccountManager2.getInstance().getUser().getNickname());
    }

    @Test
    public void refusedNicknameShowsTheServerMessage() throws Exception {
        server = SignedIn.start();
        // Any user/modify call now fails with a code and message, and the toast must show that
        // message.
        server.on("*", "user/modify", r -> {
            throw new StandInServer.Fail(40005, "昵称含敏感词", StandInServer.obj("code", 40005, "errmsg", "昵称含敏感词"));
        });
        PersonalDetailActivity activity = Robolectric.buildActivity(PersonalDetailActivity.class).setup().get();

        activity.findViewById(R.id.item_nickname).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(dialog.getWindow().getDecorView()).setText("坏名字");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        SignedIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("昵称含敏感词", ShadowToast.getTextOfLatestToast());
        // On refusal the row keeps the old nickname.
        assertEquals("小明", info(activity.findViewById(R.id.item_nickname)));
    }

    @Test
    public void theCroppedAvatarIsUploadedAndServedAsTheNewAvatar() throws Exception {
        server = SignedIn.start();
        PersonalDetailActivity activity = Robolectric.buildActivity(PersonalDetailActivity.class).setup().get();
        // Bytes 0 to 255 in order, so the byte-for-byte comparison at the end catches any change
        // along the way.
        byte[] picture = new byte[256];
        for (int i = 0; i < picture.length; i++) {
            picture[i] = (byte) i;
        }
        File cropped = new File(activity.getCacheDir(), "cropped.png");
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            out.write(picture);
        }

        activity.findViewById(R.id.item_avatar).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // The picker's result carries a content URI, which must lead to CropperActivity being
        // started.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropperActivity.class.getName(), crop.getComponent().getClassName());
        // The crop result names the file written above through CropperActivity.EXTRA_PATH.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(CropperActivity.EXTRA_PATH, cropped.getPath()));

        // Polls until the cached user's avatar URL contains "/avatar/", the sign that the upload
        // finished.
        SignedIn.await(() -> AccountManager2.getInstance().getUser().getHeadimgurl().contains("/avatar/"));
        String avatar = AccountManager2.getInstance().getUser().getHeadimgurl();
        assertArrayEquals(picture, new OkHttpClient().newCall(new Request.Builder().url(avatar).build()).execute().body().bytes());
    }

    /**
     * Depth-first over the view tree, returning the first EditText in child order, or null if
     * there is none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
