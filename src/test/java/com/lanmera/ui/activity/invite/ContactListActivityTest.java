/*
 * Builds ContactListActivity with a "contacts" extra of InvitedUser objects and checks the
 * ContactAdapter's sort order, its section-to-position lookup, replacement through setUsers, and
 * the fast scroller's touch handling. The adapter is not assumed to be filled when setup()
 * returns: each test polls with SignedIn.await until the expected count or callback shows up. The
 * two helpers build users from nicknames and turn the adapter's order back into one comma-joined
 * string for single assertions.
 */
package com.lanmera.ui.activity.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.baiwan.pk.R;
import com.google.gson.Gson;
import com.lanmera.championship.SignedIn;
import com.lanmera.invite.model.InvitedUser;
import com.lanmera.ui.adapter.ContactAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ContactListActivityTest {

    /**
     * Parses lenient JSON with unquoted keys and single quotes through Gson. Account ids follow
     * argument order from 20001, so users("a", "b") gives 20001 and 20002.
     */
    private static ArrayList<InvitedUser> users(String... names) {
        ArrayList<InvitedUser> users = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            users.add(new Gson().fromJson("{accountId:'" + (20001 + i) + "',nickname:'" + names[i] + "'}", InvitedUser.class));
        }
        return users;
    }

    /**
     * Joins nicknames in adapter order with a comma between them and none at the end, e.g.
     * "阿强,Bob" for two rows.
     */
    private static String order(ContactAdapter adapter) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            sb.append(adapter.getUser(i).getNickname()).append(i + 1 < adapter.getItemCount() ? "," : "");
        }
        return sb.toString();
    }

    @Test
    public void contactsSortAToZByPinyin() throws Exception {
        Intent intent = new Intent().putExtra("contacts", users("张三", "123", "阿强", "李四", "Bob"));
        ContactListActivity activity = Robolectric.buildActivity(ContactListActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        final ContactAdapter adapter = (ContactAdapter) list.getAdapter();
        SignedIn.await(() -> adapter.getItemCount() == 5);

        // Chinese names sort by the initial of their pinyin among Latin names: A (阿强), B (Bob), L
        // (李四), Z (张三), with the digit-led name last.
        assertEquals("阿强,Bob,李四,张三,123", order(adapter));
        // Section numbers are letter minus 'a', so 'l' is section 11 and maps to 李四's row,
        // position 2.
        assertEquals(2, adapter.getPositionForSection('l' - 'a'));
        // Section 26 lies past 'z' and holds the non-letter entry, which sits at the last
        // position, 4.
        assertEquals(4, adapter.getPositionForSection(26));
    }

    @Test
    public void newContactsDropOldSections() throws Exception {
        ContactListActivity activity = Robolectric.buildActivity(ContactListActivity.class,
                new Intent().putExtra("contacts", users("张三", "阿强"))).setup().get();
        final ContactAdapter adapter = (ContactAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter();
        SignedIn.await(() -> adapter.getItemCount() == 2);

        final boolean[] done = new boolean[1];
        adapter.setUsers(users("李四"), () -> done[0] = true);
        SignedIn.await(() -> done[0]);
        // After the list is replaced by 李四 alone, A (0) and Z (25) return -1 and L returns row 0.
        // Sections from the earlier list must not survive the replacement.
        assertEquals(Arrays.asList(-1, 0, -1), Arrays.asList(adapter.getPositionForSection(0),
                adapter.getPositionForSection('l' - 'a'), adapter.getPositionForSection('z' - 'a')));
    }

    @Test
    public void touchOnALetterScrollsToItsFirstContact() throws Exception {
        // Amy0 to Amy19 fill rows 0 to 19 and Ben20 to Ben39 start at row 20, so a tap on B should
        // bring row 20 into view.
        String[] names = new String[40];
        for (int i = 0; i < names.length; i++) {
            names[i] = (i < 20 ? "Amy" : "Ben") + i;
        }
        ContactListActivity activity = Robolectric.buildActivity(ContactListActivity.class,
                new Intent().putExtra("contacts", users(names))).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        SignedIn.await(() -> list.getAdapter().getItemCount() == 40);
        View scroller = activity.findViewById(R.id.fast_scroller);
        // Bitmap.createBitmap throws on a zero width or height, so this relies on setup() having
        // laid the scroller out.
        scroller.draw(new Canvas(Bitmap.createBitmap(scroller.getWidth(), scroller.getHeight(), Bitmap.Config.ARGB_8888)));

        // The middle of the second of 28 equal bands. For example, a height of 560 gives 20 px
        // bands and y = 30. The assertion below expects this to select the letter whose first
        // contact is row 20.
        float y = scroller.getHeight() / 28f * 1.5f;
        long now = SystemClock.uptimeMillis();
        scroller.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        scroller.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 10, y, 0));
        // Runs the scroll work posted by the touch before the visible range is read.
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        int first = rows.findFirstVisibleItemPosition(), last = rows.findLastVisibleItemPosition();
        assertTrue("rows " + first + " to " + last + " shown", first <= 20 && 20 <= last);
    }
}
