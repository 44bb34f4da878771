/*
 * Exercises the floating assistant ball of AssistService and AssitManager. setUp arranges a game
 * package that is logged in, has the assistant setting enabled and is the top task. Windows are
 * found by scanning the views held by the shadow WindowManager for a given id. Commands sent to
 * the game are read back from CommandManager's sent list for the package. The tests cover showing
 * and hiding the ball, its two-entry panel, switching client, a killed client, dragging to the
 * edge and the daily notify bar. Singletons outlive tests, so setUp clears AssitManager's instance
 * by reflection, and tearDown logs out and drops the setting.
 */
package com.vivo.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.unionsdk.AssitPreference;
import com.vivo.unionsdk.ResourceHelper;
import com.vivo.unionsdk.SdkSettings;
import com.vivo.unionsdk.cmd.Command;
import com.vivo.unionsdk.cmd.CommandManager;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.PositionCommand;
import com.vivo.unionsdk.cmd.ReleaseAssitCommand;
import com.vivo.unionsdk.db.AssitSettingDao;
import com.vivo.unionsdk.entity.AssitSettingEntity;
import com.vivo.unionsdk.model.ResponseData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The floating assistant of a logged-in game client with the assistant setting on. */
@RunWith(RobolectricTestRunner.class)
public class AssistServiceTest {

    private static final String PKG = "com.example.game";

    private Application app;
    private ServiceController<AssistService> service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ResourceHelper.init(app);
        // Robolectric keeps statics between tests. Setting the private static instance field to
        // null drops any manager left with an earlier test's ball or client.
        Field instance = AssitManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AccountInfo account = new AccountInfo();
        account.setOpenId("open-1");
        AccountManager.getInstance().login(PKG, account);
        AssitSettingEntity setting = new AssitSettingEntity();
        setting.setEnabled(true);
        AssitSettingDao.getInstance(app).saveSetting(PKG, setting);
        // Only the notify test turns pending notify on. Every other test starts with it off.
        SdkSettings.getInstance(app).setPendingNotify(false);
        // The game is the top task.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The same component is both base and top activity, so the game reads as the running top
        // task.
        task.baseActivity = task.topActivity = new ComponentName(PKG, PKG + ".GameActivity");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    @After
    public void tearDown() {
        // service is null when a test never built it or has already destroyed it.
        if (service != null) {
            service.destroy();
        }
        AccountManager.getInstance().logout(PKG);
        AssitSettingDao.getInstance(app).saveSetting(PKG, null);
    }

    @Test
    public void serviceShowsBallWhosePanelJumpsToPersonalAndStrategy() throws Exception {
        AssistService.addForegroundPackage(PKG);
        service = Robolectric.buildService(AssistService.class).create();
        View ball = null;
        // The ball appears asynchronously after create. The loop polls up to 100 rounds of 20 ms,
        // idling the main looper each time, until some window holds float_view.
        for (int i = 0; i < 100 && ball == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            ball = window(R.id.float_view);
        }
        assertNotNull("ball shown for the top game", ball);

        ViewGroup panel = openPanel(ball);
        // The panel holds exactly two entries: personal centre first, strategy second.
        assertEquals(2, panel.getChildCount());
        assertEquals("个人中心", title(panel, 0));
        assertEquals("攻略", title(panel, 1));
        panel.getChildAt(0).performClick();
        // The personal entry sends a JumpCommand whose URL carries j_type=10, and the strategy
        // entry below uses j_type=11.
        assertTrue(lastJumpUrl().contains("j_type=10"));
        // Choosing an entry closes the panel window.
        assertNull("panel closed", window(R.id.assit_pannel_item_title));

        openPanel(ball).getChildAt(1).performClick();
        assertTrue(lastJumpUrl().contains("j_type=11"));

        service.destroy();
        // Nulling service keeps tearDown from destroying it a second time.
        service = null;
        assertNull("ball hidden", window(R.id.float_view));
    }

    @Test
    public void noBallWithoutAccount() {
        AccountManager.getInstance().logout(PKG);
        // Without an account, the show request must add no ball even after a full second of queued
        // work.
        AssitManager.getInstance(app).showAssitView(PKG, -1, -1, true, "[Service Compat]");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(window(R.id.float_view));
    }

    @Test
    public void switchingClientReleasesThePreviousOneAndShowsForTheNew() {
        show();
        String other = "com.example.other";
        AccountManager.getInstance().login(other, new AccountInfo());
        AssitSettingEntity setting = new AssitSettingEntity();
        setting.setEnabled(true);
        AssitSettingDao.getInstance(app).saveSetting(other, setting);
        try {
            show(other);
            List<Command> sent = CommandManager.getInstance(app).getSentCommands(PKG);
            // Showing for another package first sends a ReleaseAssitCommand to PKG as its latest
            // command, then makes the other package the current client.
            assertTrue(sent.get(sent.size() - 1) instanceof ReleaseAssitCommand);
            assertEquals(other, AssitManager.getInstance(app).getCurrentClientPkg());
        } finally {
            // tearDown logs out only PKG, so the second login is undone here.
            AccountManager.getInstance().logout(other);
        }
    }

    @Test
    public void clientKilledHidesTheBall() {
        show();
        // A package-restarted broadcast for the game stands for the client being killed.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_RESTARTED, Uri.parse("package:" + PKG)));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(window(R.id.float_view));
    }

    @Test
    public void ballReleasedNearRightSideParksAtTheEdge() {
        View ball = show();
        int screenWidth = app.getResources().getDisplayMetrics().widthPixels;
        // Dropped 20 px short of the right side, inside the 50 dp edge band.
        int dropX = screenWidth - ball.getMeasuredWidth() - 20;
        // Down at x 0, then move and up at dropX. The raw x places the ball's window, so its x
        // equals dropX right after the release.
        touch(ball, MotionEvent.ACTION_DOWN, 0);
        touch(ball, MotionEvent.ACTION_MOVE, dropX);
        touch(ball, MotionEvent.ACTION_UP, dropX);
        assertEquals(dropX, ((WindowManager.LayoutParams) ball.getLayoutParams()).x);
        // The move to the edge only happens once looper time passes, so 2 s are run before the
        // position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // Parked against the right side, showing only the narrower edge image.
        int iconWidth = ball.findViewById(R.id.float_view).getMeasuredWidth();
        int x = ((WindowManager.LayoutParams) ball.getLayoutParams()).x;
        // Example: on a 1080 px screen with a 150 px ball, dropX is 910. The edge image must be
        // narrower than the 170 px left, and x ends at 1080 minus that width.
        assertTrue(iconWidth > 0 && iconWidth < screenWidth - dropX);
        assertEquals(screenWidth - iconWidth, x);
        List<Command> sent = CommandManager.getInstance(app).getSentCommands(PKG);
        Command last = sent.get(sent.size() - 1);
        assertTrue(last instanceof PositionCommand);
        // The parked position is reported to the game as a PositionCommand whose x param equals
        // the window x.
        assertEquals(x, last.getParams().get("x"));
    }

    @Test
    public void notifyBarShowsOncePerDayUpToItsCount() {
        AssitPreference prefs = AssitPreference.getInstance(app);
        // Clearing count and time for id 7 keeps earlier runs from hiding the bar.
        prefs.clearNotifyCount(7);
        prefs.clearNotifyTime(7);
        AssitNotifyItem item = new AssitNotifyItem();
        item.setId(7);
        item.setEnabled(true);
        item.setCount(2);
        item.setContent("今日礼包已到账");
        ArrayList<AssitNotifyItem> items = new ArrayList<>();
        items.add(item);
        AssitManager manager = AssitManager.getInstance(app);
        // The item list is handed over wrapped in a ResponseData, as a server answer would be.
        manager.onNotifyRequested(new ResponseData(items));
        // The assistant is marked as shown before, and a notify as pending, ahead of show().
        SdkSettings.getInstance(app).setAssistShown(PKG);
        SdkSettings.getInstance(app).setPendingNotify(true);

        show();
        View bar = window(R.id.assit_pannel_notify_text);
        assertNotNull("notify bar shown", bar);
        assertEquals("今日礼包已到账",
                ((TextView) bar.findViewById(R.id.assit_pannel_notify_text)).getText().toString());

        // Once shown, the same item is not offered again the same day.
        assertNull("not again the same day", manager.nextNotifyItem());
        // Moving the stored notify time 1 ms into the past makes the item due again. The second
        // time round, the count of 2 is used up and null comes back.
        prefs.setNotifyTime(7, System.currentTimeMillis() - 1);
        assertEquals(item, manager.nextNotifyItem());
        prefs.setNotifyTime(7, System.currentTimeMillis() - 1);
        assertNull("count used up", manager.nextNotifyItem());
    }

    private View show() {
        return show(PKG);
    }

    private View show(String pkg) {
        AssitManager.getInstance(app).showAssitView(pkg, -1, -1, true, "[Settings Request]");
        // 200 ms of looper time lets the ball's window be added before the lookup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View ball = window(R.id.float_view);
        assertNotNull(ball);
        return ball;
    }

    private ViewGroup openPanel(View ball) {
        ball.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View panel = window(R.id.assit_pannel_item_title);
        assertNotNull("panel shown", panel);
        return (ViewGroup) panel;
    }

    /** The window root holding the view with this id, or null. */
    private View window(int id) {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // Returns the first root holding the id, so a nested id such as the panel item title
        // yields its whole window.
        for (View root : ((ShadowWindowManagerImpl) shadowOf(wm)).getViews()) {
            if (root.findViewById(id) != null) {
                return root;
            }
        }
        return null;
    }

    private static String title(ViewGroup panel, int index) {
        return ((TextView) panel.getChildAt(index).findViewById(R.id.assit_pannel_item_title)).getText().toString();
    }

    private String lastJumpUrl() {
        List<Command> sent = CommandManager.getInstance(app).getSentCommands(PKG);
        // Walks from newest to oldest and returns the URL of the latest JumpCommand. With none it
        // returns "", which fails the contains checks.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (sent.get(i) instanceof JumpCommand) {
                return ((JumpCommand) sent.get(i)).getUrl();
            }
        }
        return "";
    }

    private static void touch(View view, int action, float rawX) {
        long now = SystemClock.uptimeMillis();
        // Only x varies: y is fixed at 100, meta state is 0, and down and event times are equal.
        // The event is recycled after dispatch because obtain takes it from a pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, rawX, 100, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
