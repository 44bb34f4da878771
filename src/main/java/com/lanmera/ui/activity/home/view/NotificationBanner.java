/*
 * Cycles a list of notifications through an AutoScrollTextView, one every 5 seconds on the main
 * thread, and sends a tap on the current item to its action url with a click statistic. start
 * posts loopRunnable through postLoop, and the running flag lets only one chain exist until the
 * loop ends or stop clears the flag. Each run calls advance, which steps index round-robin and
 * displays the item if it is valid. setNotifications swaps the list and resets the position. start
 * and stop can also be driven by EventBus events carrying 1 or 0; the constructor registers for
 * these, and unregister releases the registration.
 */
package com.lanmera.ui.activity.home.view;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.lanmera.common.util.VersionUtil;
import com.lanmera.home.model.NotificationModel;
import com.lanmera.statistic.StatisticReporter;
import com.lanmera.ui.AppRouter;
import com.lanmera.ui.activity.home.holder.ItemTypeHolder;
import com.lanmera.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationBanner {

    private static final String TAG = NotificationBanner.class.getSimpleName();
    /**
     * Bound to the main looper, so loop runs and banner updates happen on the UI thread whichever
     * thread calls start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private AutoScrollTextView banner;

    private NotificationModel current;

    private List<NotificationModel> notifications;
    private int index;

    private ReentrantLock lock = new ReentrantLock();
    private AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Becomes true once an item has been displayed; start then waits a full interval instead of
     * switching the text at once.
     */
    private boolean showing;

    public NotificationBanner(AutoScrollTextView banner) {
        this.banner = banner;
        this.banner.setOnClickListener(clickListener);
        EventBus.getDefault().register(this);
    }

    public void hide() {
        if (banner != null) {
            banner.setVisibility(View.INVISIBLE);
        }
    }

    public void show() {
        if (banner != null) {
            banner.setVisibility(View.VISIBLE);
        }
    }

    public void setNotifications(List<NotificationModel> items) {
        synchronized (lock) {
            notifications = items;
            // -1 so that the next advance lands on index 0.
            index = -1;
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (current != null) {
                List<NotificationModel> list = notifications;
                // Reports the position after index, e.g. index 2 in a five-item list gives 3; with
                // a missing or empty list it is 0.
                int seq = (list == null || list.isEmpty()) ? 0 : (index + 1) % list.size();
                String routeUrl = current.action;
                reportClick(seq, routeUrl, current.id + "", current.remark);

                if (!StringUtil.isBlankOrNullString(routeUrl)) {
                    AppRouter.openRoute(routeUrl);
                }
            }
        }
    };

    private final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            if (advance()) {
                // Reschedules only while advance finds items. An empty or null list ends the loop
                // and clears running so the next start can post again.
                handler.postDelayed(loopRunnable, 5000);
            } else {
                running.set(false);
            }
        }
    };

    // Moves to the next notification; returns false when there is nothing to show.
    private boolean advance() {
        // A null or empty list returns false, which ends the loop in loopRunnable.
        if (notifications == null || notifications.size() == 0)
            return false;

        synchronized (lock) {
            int size = notifications.size();
            // The position wraps, e.g. with three items it goes -1, 0, 1, 2, 0. An invalid item is
            // not displayed and current keeps the previous item, but the step still counts and the
            // loop continues.
            index = ++index % size;
        }
        NotificationModel message = notifications.get(index);
        if (isValid(message)) {
            current = message;
            banner.setText(message.toSpannableString());
            showing = true;
        }
        reportShow(index, message.action, message.id + "", message.remark);
        return true;
    }

    private void reportClick(int seq, String action, String set_id, String remark) {
        Map<String, String> params = new HashMap<>();
        params.put("set_id", set_id);
        params.put("remark", remark);
        StatisticReporter.reportClickWithUrl("CLICK", "第" + seq + "条信息", "滚动栏活动信息", "info", action, "主页", "滚动栏", params);
    }

    private void reportShow(int seq, String action, String set_id, String remark) {
    }

    private boolean isValid(NotificationModel message) {
        if (message == null)
            return false;
        if (message.type == 8) {
            // Items of type 8 are valid only when checkTimeRange returns 0 for their start and end
            // times; any other non-null item is valid.
            return VersionUtil.checkTimeRange(message.startTime, message.endTime) == 0;
        }
        return true;
    }

    public void start() {
        // The first start shows an item immediately. Once something has been shown, a restart
        // waits 5000 ms so the current text is not replaced straight away.
        if (!showing) {
            postLoop(0);
        } else {
            postLoop(5000);
        }
    }

    private void postLoop(long delayMillis) {
        // compareAndSet turns repeated start calls during a running loop into no-ops, so only one
        // loopRunnable chain is scheduled.
        if (running.compareAndSet(false, true)) {
            if (banner != null) {
                banner.setupAnimations();
                handler.postDelayed(loopRunnable, delayMillis);
            }
        }
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    public void stop() {
        // Removes any pending run before clearing running, so the next start posts a fresh chain.
        handler.removeCallbacks(loopRunnable);
        running.compareAndSet(true, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopEvent(ItemTypeHolder event) {
        // Event values other than 0 and 1 are ignored.
        if (event.value == 0) {
            stop();
        } else if (event.value == 1) {
            start();
        }
    }
}
