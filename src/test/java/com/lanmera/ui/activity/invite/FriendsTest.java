/*
 * Exercises the friends screens as the signed-in user: the BattleFriendsActivity session list,
 * opening a chat from it, and pull-to-refresh, plus SearchActivity and StrangerDetailActivity.
 * Each test starts its own server through SignedIn.start() and keeps it in the field so tearDown
 * can shut it down. Screens load their data after setup() returns, so each check first polls with
 * SignedIn.await. friendList() is shared setup that returns the list only after both sessions are
 * in the adapter.
 */
package com.lanmera.ui.activity.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.championship.SignedIn;
import com.lanmera.invite.model.InvitedUser;
import com.lanmera.ui.activity.ChatActivity;
import com.lanmera.ui.activity.home.adapter.ConstantViewFactory;
import com.lanmera.ui.activity.home.adapter.ItemTypeRegistry;
import com.lanmera.ui.activity.home.view.RefreshLoadLayout;
import com.lanmera.ui.activity.invite.view.RelationButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xgame.server.StandInServer;

/** Friends screens against the stand-in server, signed in as 10001 (friend of 10002). */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    private StandInServer server;

    @After
    public void tearDown() {
        server.shutdown();
    }

    /** The friend list of the signed-in user, once its two sessions are loaded. */
    private BattleFriendsActivity friendList() throws Exception {
        server = SignedIn.start();
        // as HomePageActivity registers it at start
        ItemTypeRegistry.getInstance().register(4, ConstantViewFactory.create(R.layout.home_layout_msg_item));
        BattleFriendsActivity activity = Robolectric.buildActivity(BattleFriendsActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.grid_recycler_view);
        // The adapter may be attached after setup(), so the null check comes before the count is
        // read.
        SignedIn.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        return activity;
    }

    @Test
    public void friendListLoadsSessionsAndOpensChat() throws Exception {
        BattleFriendsActivity activity = friendList();
        final RecyclerView list = activity.findViewById(R.id.grid_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());

        // Gives the RecyclerView a size so it creates and binds child views, which getChildAt(0)
        // needs.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The invitation's status reads 邀请中 in its colour, not as markup.
        final TextView status = list.getChildAt(0).findViewById(R.id.sub_title);
        // The status text is filled in after binding, so the test waits for it to be non-empty
        // before casting it to Spanned.
        SignedIn.await(() -> status.getText().length() > 0);
        Spanned shown = (Spanned) status.getText();
        assertTrue(shown.toString().startsWith(activity.getString(R.string.msg_invite_ing)));
        // The first character must carry a ForegroundColorSpan with this exact colour value.
        assertEquals(0xffe14055, shown.getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor());

        list.getChildAt(0).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        // newest first: the battle with 10002 an hour ago
        assertEquals(10002L, next.getLongExtra("userId", 0));
        assertEquals("小红", next.getStringExtra("name"));
    }

    @Test
    public void pullToRefreshKeepsTheLoadedSessions() throws Exception {
        BattleFriendsActivity activity = friendList();
        RecyclerView list = activity.findViewById(R.id.grid_recycler_view);

        // Adds a record for 10001 with 10003 after the first load. The count asserted after the
        // refresh is still two.
        server.addRecord(10001, 10003, 4, 1, System.currentTimeMillis());
        final RefreshLoadLayout pull = activity.findViewById(R.id.refresh_load_layout);
        long now = SystemClock.uptimeMillis();
        // A 350 px downward drag from y = 50 to y = 400, which the next assertion expects to start
        // a refresh.
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 50, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 100, 400, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 100, 400, 0));
        assertTrue(pull.isRefreshing());
        SignedIn.await(() -> !pull.isRefreshing());

        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void searchFindsAUser() throws Exception {
        server = SignedIn.start();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.search_editor)).setText("阿强");
        activity.findViewById(R.id.search_btn).performClick();
        // The search reply starts the next screen asynchronously, so the test waits for any
        // started activity before taking it.
        SignedIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StrangerDetailActivity.class.getName(), next.getComponent().getClassName());
        // The found user travels as a Serializable extra and must be 10003, flagged as a stranger.
        InvitedUser user = (InvitedUser) next.getSerializableExtra("user");
        assertEquals("10003", user.getAccountId());
        assertTrue(user.isStranger());
    }

    @Test
    public void strangerDetailAddsAFriend() throws Exception {
        server = SignedIn.start();
        Intent intent = new Intent().putExtra("accountId", "10003");
        StrangerDetailActivity activity = Robolectric.buildActivity(StrangerDetailActivity.class, intent).setup().get();
        final TextView nickname = activity.findViewById(R.id.stranger_detail_nickname_view);
        // The profile for the accountId extra arrives after setup, so the test waits for the
        // nickname to appear.
        SignedIn.await(() -> "阿强".contentEquals(nickname.getText()));
        assertEquals("阿强", nickname.getText().toString());

        RelationButton button = activity.findViewById(R.id.bottom_btn);
        final TextView label = button.findViewById(R.id.relation);
        // The relation label is shown with a leading space before the string resource.
        assertEquals(" " + activity.getString(R.string.relation_stranger), label.getText().toString());
        button.performClick();
        String waiting = " " + activity.getString(R.string.relation_wait_friend);
        // The label changes to the waiting text only after the click's request completes, hence
        // the poll.
        SignedIn.await(() -> waiting.contentEquals(label.getText()));
        assertEquals(waiting, label.getText().toString());
    }

    @Test
    public void strangerDetailWithoutAccountCloses() throws Exception {
        server = SignedIn.start();
        StrangerDetailActivity activity = Robolectric.buildActivity(StrangerDetailActivity.class, new Intent()).setup().get();
        // With no accountId extra, the screen finishes itself during setup.
        assertTrue(activity.isFinishing());
    }
}
