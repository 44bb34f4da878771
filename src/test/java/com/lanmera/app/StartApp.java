/*
 * Runs the app under Robolectric: main runs this class through JUnitCore, and the single test
 * prints every screen reached from SplashActivity. follow keeps a queue of intents and builds each
 * activity through its full setup. It waits with settle for network answers and posted work, then
 * queues the activities that screen started. resolve maps an intent to an Activity class.
 * visibleTexts walks the view tree to collect the printed texts. The server is started once for
 * the class and shared by every screen followed.
 */
package com.lanmera.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmera.ui.activity.SplashActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import xgame.server.StandInServer;

/**
 * The start command (see README): starts the stand-in server, lets Robolectric create the
 * Application from the manifest, launches the launcher Activity and follows each Activity that
 * is started, as Android would, printing each screen's class and its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XgameApplication.class)
public class StartApp {

    private static StandInServer server;

    public static void main(String[] args) {
        // The exit status is 0 only when every test in the class passed, otherwise 1.
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start().useAsAppServer();
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
    }

    @Test
    public void start() {
        // The explicit class with ACTION_MAIN starts the app the way a launcher tap would; at most
        // 8 screens are followed, so a cycle of starts still ends.
        for (Activity screen : follow(new Intent(Intent.ACTION_MAIN)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class), 8)) {
            System.out.println("== " + screen.getClass().getName());
            for (String text : visibleTexts(screen.getWindow().getDecorView())) {
                System.out.println("   " + text);
            }
        }
    }

    /**
     * Launches the activity of the intent and then each activity started after it, in the order
     * they were started, up to max screens; returns them in that order.
     */
    public static List<Activity> follow(Intent intent, int max) {
        List<Activity> screens = new ArrayList<>();
        Deque<Intent> pending = new ArrayDeque<>();
        pending.add(intent);
        // Stops when no started intent is left or max screens were built; intents that do not
        // resolve are skipped and do not count towards max.
        while (!pending.isEmpty() && screens.size() < max) {
            intent = pending.poll();
            Class<? extends Activity> type = resolve(intent);
            if (type == null) {
                System.out.println("!! no activity for " + intent);
                continue;
            }
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Waits before reading started intents, so starts made after a network answer or a
            // delayed post are caught too.
            settle();
            screens.add(activity);
            // Robolectric hands back the most recent start first.
            Deque<Intent> started = new ArrayDeque<>();
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // Pushing each onto the front reverses that order: if a screen started X then Y,
                // the loop reads Y then X, and the deque ends as X, Y.
                started.push(next);
            }
            // Appended behind earlier pending intents, so screens are visited breadth-first in the
            // order they were started.
            pending.addAll(started);
        }
        return screens;
    }

    /** Lets network answers arrive and posted work run, for up to three seconds. */
    public static void settle() {
        // 30 rounds, each advancing the looper clock 200 ms and sleeping 100 ms of real time, so
        // about 3 s pass for other threads and 6 s of delayed posts become due.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops waiting early.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Texts in depth-first order of the view tree, each parent before its children.
     */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false if this view or any ancestor is not visible, so the whole hidden
        // subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        // Any TextView subclass, such as a Button or EditText, counts; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> resolve(Intent intent) {
        ComponentName component = intent.getComponent();
        // An implicit intent has no component, so the package manager picks the matching activity;
        // no match gives null.
        if (component == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(intent, 0);
            if (info == null) {
                return null;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        try {
            // A class that cannot be loaded gives null, which follow reports and skips.
            return (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
