/*
 * Coordinates the home page's pop-up dialogs: a one-time new-user reward dialog fetched from the
 * server, and a list of operation dialogs shown through a DialogQueue. tryShowNext always prefers
 * the pending newbie dialog, then pending operation dialogs, and otherwise resets the per-round
 * budget. Shared flags track whether a dialog is on screen, whether a queue is running and what is
 * still pending. retryCount is a budget of 3 dialogs per round that each shown dialog spends.
 * setDialogs defers operation dialogs until the newbie result has loaded, and showDialogs requires
 * the activity to be on tab index 1.
 */
package com.lanmera.ui.activity.home;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.common.collect.Lists;
import com.lanmera.base.ApiProvider;
import com.lanmera.common.api.ResultCallback;
import com.lanmera.common.util.ActivityUtil;
import com.lanmera.common.util.Logger;
import com.lanmera.home.model.AwardModel;
import com.lanmera.personal.model.ProfileRepository;
import com.lanmera.ui.activity.home.view.dialog.NewUserDialog;
import com.lanmera.util.download.SharedInstanceHolder;
import com.lanmera.util.dialog.operatedialog.DialogQueue;
import com.lanmera.util.dialog.operatedialog.OperateDialogItem;
import com.lanmera.util.dialog.operatedialog.OperateDialogManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class HomeDialogManager {

    private static final String TAG = HomeDialogManager.class.getSimpleName();

    /**
     * Weak, so neither this manager nor the reward callback through it keeps the activity alive.
     */
    private WeakReference<HomePageActivity> activityRef;
    private List<OperateDialogItem> dialogList;
    /**
     * Dialogs still allowed this round. It is decremented per shown dialog, reset to 3 when a
     * round ends, and passed to the next queue as its max show count. E.g. after the newbie dialog
     * it is 2, so the next queue gets max show count 2.
     */
    private int retryCount = 3;
    /**
     * Ids of operation dialogs the queue reported complete; filterDialogs skips them.
     */
    private List<Integer> dismissedIds;
    private NewUserDialog currentDialog;
    private boolean dialogShowing;
    private boolean queueBusy;
    /**
     * True from a queue dialog's display callback until its complete callback.
     */
    private boolean rewardShown;
    private boolean pendingNewbie;
    private boolean pendingDialogs;
    /**
     * Starts true and is flipped once by compareAndSet, so the newbie reward is requested at most
     * once per manager.
     */
    private AtomicBoolean newbieRequested = new AtomicBoolean(true);
    private AtomicBoolean newbieLoaded = new AtomicBoolean(false);
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public HomeDialogManager(HomePageActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Marks a dialog shown and spends one from the budget. Pair it with onDialogDismissed, which
     * also tries the next pending dialog.
     */
    public void onDialogShown() {
        dialogShowing = true;
        retryCount--;
    }

    public void onDialogDismissed() {
        dialogShowing = false;
        tryShowNext();
    }

    public void tryShowNext() {
        if (pendingNewbie) {
            showCurrentDialog();
        } else if (pendingDialogs) {
            showDialogs();
        } else {
            retryCount = 3;
        }
    }

    /**
     * Marks the newbie dialog pending and fires the reward request. The dialog is shown through
     * tryShowNext once the response has loaded.
     */
    public void onPendingNewbieReward() {
        pendingNewbie = true;
        requestNewbieReward();
    }

    public void clearDismissed() {
        if (dismissedIds != null) {
            dismissedIds.clear();
        }
    }

    public void onNewbieLoaded() {
        this.newbieLoaded.set(true);
    }

    public boolean isRewardShown() {
        return rewardShown;
    }

    /**
     * Ignored while a queue runs, so a running queue's list is not replaced. The list is shown at
     * once only when nothing is on screen and the newbie result has loaded. Otherwise it is marked
     * pending and cacheResources is called on each item.
     */
    public void setDialogs(List<OperateDialogItem> dialogs) {
        if (queueBusy) {
            return;
        }
        this.dialogList = dialogs;
        Logger.log(TAG, "isDialogShowing: " + dialogShowing + ", isNewbieRewardLoaded: " + newbieLoaded.get());

        if (!dialogShowing && newbieLoaded.get()) {
            showDialogs();
        } else {
            pendingDialogs = true;
            bindDialogs();
        }
    }

    /**
     * Returns without starting anything, leaving pendingDialogs as it was, when the list or its
     * filtered form is empty, the activity is gone or invalid, or the current tab is not index 1.
     */
    private void showDialogs() {
        if (dialogList == null || dialogList.size() == 0) {
            return;
        }
        final List<OperateDialogItem> sourceList = filterDialogs();
        if (sourceList == null || sourceList.size() == 0) {
            return;
        }
        final HomePageActivity activity = activityRef.get();
        if (activity == null || !ActivityUtil.isValid(activity)) {
            return;
        }
        if (activity.getCurrentTabIndex() != 1) {
            return;
        }
        // Items are marked ready before queueing. Once any id has been dismissed, filterDialogs
        // skips ready items.
        for (OperateDialogItem item : sourceList) {
            item.ready = true;
        }

        final List<OperateDialogItem> pending = sourceList;
        DialogQueue dialogQueue = new DialogQueue(activity);
        dialogQueue.setDialogs(OperateDialogManager.getInstance().getResourceCache(), sourceList);
        dialogQueue.setCompleteListener(new DialogQueue.OnDialogCompleteListener() {
                    @Override
                    public void onDialogComplete(OperateDialogItem item) {
                        if (HomeDialogManager.this.dismissedIds == null) {
                            HomeDialogManager.this.dismissedIds = new ArrayList<>();
                        }
                        HomeDialogManager.this.dismissedIds.add(item.getModel().id);
                        HomeDialogManager.this.dialogShowing = false;
                        HomeDialogManager.this.rewardShown = false;
                    }
                })
                .setShowingListener(new DialogQueue.OnDialogDisplayListener() {
                    @Override
                    public void onDialogDisplay(OperateDialogItem item) {
                        HomeDialogManager.this.dialogShowing = true;
                        HomeDialogManager.this.rewardShown = true;
                        // Every displayed queue dialog spends one from the budget.
                        HomeDialogManager.this.retryCount--;
                    }
                })
                .setQueueEmptyListener(new DialogQueue.OnQueueFinishedListener() {
                    @Override
                    public void onQueueFinished() {
                        HomeDialogManager.this.queueBusy = false;
                        HomeDialogManager.this.retryCount = 3;
                    }
                })
                .setTimeoutListener(new DialogQueue.OnQueueTimeoutListener() {
                    @Override
                    public void onTimeout() {
                        // On timeout the items of this run are unmarked so a later showDialogs can
                        // pick them again.
                        if (pending != null && pending.size() > 0) {
                            for (OperateDialogItem item : pending) {
                                item.ready = false;
                            }
                        }
                        HomeDialogManager.this.retryCount = 3;
                        HomeDialogManager.this.queueBusy = false;
                    }
                })
                .setMaxShowCount(retryCount);
        // Set before showNext so that a finish or timeout callback fired during showNext leaves
        // the flag cleared instead of being overwritten.
        queueBusy = true;
        pendingDialogs = false;
        dialogQueue.showNext();
    }

    private void bindDialogs() {
        if (dialogList != null && dialogList.size() > 0) {
            for (OperateDialogItem item : dialogList) {
                item.cacheResources(SharedInstanceHolder.getInstance());
            }
        }
    }

    public void checkShowDialogs() {
        if (!dialogShowing && !queueBusy) {
            showDialogs();
        }
    }

    /**
     * New items go to the head, so peekDialog returns the most recently added one.
     */
    public void addDialog(OperateDialogItem item) {
        if (dialogList == null) {
            dialogList = Lists.newArrayList();
        }
        dialogList.add(0, item);
    }

    public OperateDialogItem peekDialog() {
        return dialogList == null || dialogList.size() == 0 ? null : dialogList.get(0);
    }

    public void removeDialog(OperateDialogItem item) {
        if (dialogList != null && dialogList.size() > 0) {
            dialogList.remove(item);
        }
    }

    /**
     * With no dismissed ids, the live list itself is returned unfiltered. Otherwise items with
     * scenes 4 are always kept, and the rest are kept only if their id was not dismissed and they
     * are not marked ready. E.g. dismissed [7] with items id 7, id 8 (not ready), id 9 (ready) and
     * an id 7 with scenes 4 gives id 8 and the scenes-4 item.
     */
    private List<OperateDialogItem> filterDialogs() {
        List<OperateDialogItem> sourceList;
        if (dismissedIds == null || dismissedIds.size() == 0) {
            sourceList = dialogList;
        } else {
            sourceList = new ArrayList<>(dialogList.size());
            for (OperateDialogItem item : dialogList) {
                if (item.getModel().scenes == 4) {
                    sourceList.add(item);
                } else if (!dismissedIds.contains(item.getModel().id)
                        && ! item.ready) {
                    sourceList.add(item);
                }
            }
        }
        return sourceList;
    }

    private void requestNewbieReward() {
        // Succeeds only on the first call. A first call made while the activity is invalid still
        // flips the flag, so no request is ever sent.
        boolean requested = this.newbieRequested.compareAndSet(true, false);
        if (requested && ActivityUtil.isValid(activityRef.get())) {
            ApiProvider.getHomeApi()
                    .reqNewbieReward()
                    .enqueue(new RewardCallback(this));
        }
    }

    private void onNewbieRewardLoaded(final AwardModel model, boolean success) {
        if (success) {
            final Context context = activityRef.get();
            // Returning here also skips the main-thread post below, so this response does not set
            // newbieLoaded.
            if (context == null || ((Activity) context).isDestroyed()) {
                return;
            }

            // No awards means no newbie dialog: pending is cleared and the next pending item is
            // tried at once.
            if (model == null || model.awards == null || model.awards.length == 0) {
                pendingNewbie = false;
                tryShowNext();
            } else {
                // The dialog is only built here; showCurrentDialog shows it later. Its dismiss
                // clears the showing flag and moves on to the next pending dialog.
                currentDialog = new NewUserDialog(context)
                        .displayAward(model)
                        .setDismissListener(
                                new NewUserDialog.DismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        HomeDialogManager.this.dialogShowing = false;
                                        HomeDialogManager.this.tryShowNext();
                                    }
                                });
            }
            HomePageActivity activity = activityRef.get();
            if (ActivityUtil.isValid(activity)) {
                // The profile is refreshed after any successful response, whether or not awards
                // came back.
                ProfileRepository.refreshProfile(new HomePageActivity.UserProfileCallback(activity));
            }

        } else {
            pendingNewbie = false;
        }

        // Posted to the main looper, so the loaded flag and the next show happen on the UI thread.
        // The showing check keeps a second dialog from stacking on one already on screen.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                HomeDialogManager.this.newbieLoaded.compareAndSet(false, true);
                if (!HomeDialogManager.this.dialogShowing) {
                    HomeDialogManager.this.tryShowNext();
                }
            }
        });
    }

    private void showCurrentDialog() {
        // Cleared first so that, when no dialog was built, tryShowNext falls through to operation
        // dialogs instead of coming back here. If the newbie result has not loaded yet, nothing is
        // shown and pending stays cleared.
        pendingNewbie = false;
        final Context context = activityRef.get();
        if (context == null) {
            return;
        }

        if (newbieLoaded.get()) {
            if (currentDialog == null) {
                tryShowNext();
            } else {
                currentDialog.show();
                dialogShowing = true;
                retryCount--;
            }
        }
    }

    /**
     * Static with a weak reference, so a request still in flight holds neither the manager nor,
     * through it, the activity. A result arriving after the manager is collected is dropped. Both
     * paths cast the result to AwardModel.
     */
    private static class RewardCallback implements ResultCallback {
        private WeakReference<HomeDialogManager> manager;

        @Override
        public void onFailure(Object result) {
            onRewardFailure((AwardModel) result);
        }

        @Override
        public void onSuccess(Object result) {
            onRewardSuccess((AwardModel) result);
        }

        private RewardCallback(HomeDialogManager manager) {
            this.manager = new WeakReference<>(manager);
        }

        public void onRewardSuccess(AwardModel awardModel) {
            HomeDialogManager instance = this.manager.get();
            if (instance != null) {
                instance.onNewbieRewardLoaded(awardModel, true);
            }
        }

        public void onRewardFailure(AwardModel awardModel) {
            HomeDialogManager instance = this.manager.get();
            if (instance != null) {
                instance.onNewbieRewardLoaded(awardModel, false);
            }
        }
    }
}
